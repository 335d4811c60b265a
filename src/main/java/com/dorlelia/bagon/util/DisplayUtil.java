package com.dorlelia.bagon.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Locale;

/**
 * This class provides scaling values based on the screen resolution, used for
 * resolution-based scaling of views, and fits text into a given width.
 */
public final class DisplayUtil {

	private static String TAG = "ViewScaleHelper";

	/**
	 * Zero marks "not yet computed"; the value is fixed for the process lifetime, so later
	 * rotation or width changes are not reflected.
	 */
	private static float cachedScale = 0;
	private static float cachedLocalizedScale = 0;

	/**
	 * 
	 * @param context app activity which should have access to the system information
	 * @return a float to be used to scale a bitmap
	 */
	public static float getScale(Context context) {
		if (cachedScale == 0) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			int bagonDesignWidth = 480;
			// Width relative to a 480 px design, reduced by 0.75: 720 px gives 720 / 480 * 0.75 =
			// 1.125.
			cachedScale = (float) metrics.widthPixels / bagonDesignWidth * 0.75f;
		}
		return cachedScale;
	}

	/**
	 * 
	 * @param context app activity which should have access to the system information
	 * @return a float to be used to scale a bitmap that is also localized
	 */
	public static float getTextScale(Context context) {
		if (cachedLocalizedScale == 0) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int bagonDesignWidth = 480;

			// Substring match on the locale string, e.g. "ko_KR" or "zh_CN"; it also matches any
			// other locale string containing these letters.
			if (Locale.getDefault().toString().contains("ko") || Locale.getDefault().toString().contains("zh")) {
				// Scale down for Korean and Chinese locales
				cachedLocalizedScale = (float) screenWidth / bagonDesignWidth * 0.65f;
			} else {
				// 1080 px gives 1080 / 480 * 0.75 = 1.6875; Korean and Chinese locales would get
				// 1.4625.
				cachedLocalizedScale = (float) screenWidth / bagonDesignWidth * 0.75f;
			}
		}
		return cachedLocalizedScale;
	}

	/**
	 * 
	 * @param context the app activity containing the information
	 * @return the smaller of the screen width and height in pixels
	 */
	public static int getSmallestScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		return (width < height) ? width : height;
	}

	/**
	 * 
	 * @param context the app activity containing the information
	 * @return the larger of the screen width and height in pixels
	 */
	public static int getLargestScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		return (width < height) ? height : width;
	}
	
	/**
	 * Reduces the TextView's text scale by 0.1 units per loop until the view's text fits
	 * into the given width in pixels.
	 */
	public static void fitTextToWidth(TextView view, int maxLengthInPx) {
		float originalScale = view.getTextScaleX();
		float currentScale = originalScale;
		String description = view.getText().toString();
		Paint paint = view.getPaint();

		while (paint.measureText(description) > maxLengthInPx) {
			// A copy of the paint is scaled so the view's own paint stays unchanged until
			// setTextScaleX is applied below.
			paint = new Paint(paint);
			// Scale drops by 0.1 per pass, e.g. 1.0, 0.9, 0.8; float steps accumulate rounding,
			// and the loop only ends once the text fits.
			paint.setTextScaleX(currentScale -= 0.1f);
		}

		if (originalScale != currentScale) {
			view.setTextScaleX(currentScale);
		}
	}
}
