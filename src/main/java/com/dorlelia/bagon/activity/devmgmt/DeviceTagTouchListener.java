/*
 * Touch listener that starts the shared slideAnimation on the touched view's rowIcon child and
 * highlights a separate LinearLayout stored in that view's tag, not the view itself. On ACTION_UP
 * or ACTION_CANCEL it puts the rowBackground drawable back instead of leaving the layout
 * transparent.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;

final class DeviceTagTouchListener implements View.OnTouchListener {
    final DeviceSettingActivity activity;

    DeviceTagTouchListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View row, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final View icon = row.findViewById(IdRes.rowIcon);
            icon.startAnimation(activity.slideAnimation);
            // The tag must hold a LinearLayout; any other object makes this cast throw.
            final LinearLayout layout = (LinearLayout) row.getTag();
            layout.setBackgroundColor(Color.parseColor("#333333"));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            final LinearLayout layout = (LinearLayout) row.getTag();
            layout.setBackgroundResource(DrawableIds.rowBackground);
        }
        // Returning false leaves the event unconsumed for other listeners.
        return false;
    }
}
