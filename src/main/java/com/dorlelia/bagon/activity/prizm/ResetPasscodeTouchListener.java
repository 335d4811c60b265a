package com.dorlelia.bagon.activity.prizm;

import android.view.MotionEvent;
import android.view.View;

final class ResetPasscodeTouchListener implements View.OnTouchListener {
    final ResetPasscodeActivity activity;

    ResetPasscodeTouchListener(ResetPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch ( View v, MotionEvent event )
    {       
        // Only ACTION_DOWN starts the press animation. Returning false leaves the event
        // unconsumed, so the button's click handling still runs.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
            activity.submitButton.startAnimation ( activity.animation );
        return false;
    }
}
