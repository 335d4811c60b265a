/*
 * Plays the activity's fade animation on every press; unlike ReauthAnimTouchListener, it does not
 * check buttonEnabled. Returning false leaves the event for click handling.
 */
package com.dorlelia.bagon;

import android.view.MotionEvent;
import android.view.View;

final class ReauthTouchListener implements View.OnTouchListener {
    final ReauthActivity activity;

    ReauthTouchListener(ReauthActivity reauthactivity) {
        activity = reauthactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
            view.startAnimation(activity.fadeAnimation);
        return false;
    }
}
