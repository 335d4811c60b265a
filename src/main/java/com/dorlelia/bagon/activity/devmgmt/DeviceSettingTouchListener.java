/*
 * Touch listener that gives a setting row press feedback: on ACTION_DOWN it starts the activity's
 * shared slideAnimation on the row's rowIcon child and paints the row #333333, and on ACTION_UP or
 * ACTION_CANCEL it removes the colour.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.IdRes;

final class DeviceSettingTouchListener implements View.OnTouchListener {
    final DeviceSettingActivity activity;

    DeviceSettingTouchListener(DeviceSettingActivity activity) {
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
            // Color.TRANSPARENT is 0, so release clears the background rather than restoring a
            // drawable.
            layout.setBackgroundColor(Color.TRANSPARENT);
        }
        // Returning false leaves the event unconsumed, so the row's click handling still runs.
        return false;
    }
}
