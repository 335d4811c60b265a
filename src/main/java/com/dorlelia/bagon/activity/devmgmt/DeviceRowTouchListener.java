/*
 * Touch listener that gives a device row press feedback: on ACTION_DOWN it starts the activity's
 * shared slideAnimation on the row's rowIcon child and paints the row #333333, and on ACTION_UP or
 * ACTION_CANCEL it clears that colour.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.IdRes;

final class DeviceRowTouchListener implements View.OnTouchListener {
    final DeviceSettingActivity activity;

    DeviceRowTouchListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View row, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final View icon = row.findViewById(IdRes.rowIcon);
            icon.startAnimation(activity.slideAnimation);
            // The touched view must be a LinearLayout, or this cast throws.
            final LinearLayout layout = (LinearLayout) row;
            layout.setBackgroundColor(Color.parseColor("#333333"));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            final LinearLayout layout = (LinearLayout) row;
            // Colour 0 is fully transparent ARGB, so any earlier background is not restored.
            layout.setBackgroundColor(0);
        }
        // Returning false leaves the event unconsumed, so click listeners on the row still fire.
        return false;
    }
}
