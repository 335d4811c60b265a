/*
 * Computes a UI scale factor as the display's shorter side divided by 1080 pixels. The value is
 * cached in a static field, so the display read on the first call decides the scale for the whole
 * process.
 */
package com.dorlelia.haf.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ViewScaleHelper {
    private static float scale;
    private static String TAG;

    static {
        TAG = "ViewScaleHelper";
    }

    public static float getScale(Context context) {
        // 0 means the scale has not been computed yet; for example, a 720x1280 display gives
        // 720/1080 = 0.667 and a 1440x2560 display gives 1.333.
        if (scale == 0.0f) {
            WindowManager wm = (WindowManager)context.getSystemService("window");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            if (width >= height) {
                width = height;
            }
            scale = ((float)width) / 1080.0f;
        }
        return scale;
    }
}
