/*
 * Plays the list activity's slideInAnimation on a row when a finger goes down, and returns false
 * so the row's click listener still receives the tap.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.MotionEvent;
import android.view.View;

final class HueItemTouchListener implements View.OnTouchListener
{
    final DeviceHueListActivity activity;

    HueItemTouchListener(DeviceHueListActivity activity)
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
