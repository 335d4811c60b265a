/*
 * Starts the list activity's slideInAnimation on the touched view at ACTION_DOWN; returning false
 * leaves the touch unconsumed, so clicks and later events still reach the view.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.MotionEvent;
import android.view.View;

final class HueListTouchListener implements View.OnTouchListener
{
    final DeviceHueListActivity activity;

    HueListTouchListener(DeviceHueListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            view.startAnimation(this.activity.slideInAnimation);
        return false;
    }
}
