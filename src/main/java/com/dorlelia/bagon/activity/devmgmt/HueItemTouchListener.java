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
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // Animates on ACTION_DOWN only. Returning false lets the click still happen.
        if (paramMotionEvent.getAction() == 0)
            paramView.startAnimation(this.activity.slideInAnimation);
        return false;
    }
}
