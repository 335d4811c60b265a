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
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // Plays the slide animation on press. The touch is not consumed.
        if (paramMotionEvent.getAction() == 0)
            paramView.startAnimation(this.activity.slideInAnimation);
        return false;
    }
}
