/*
 * Plays the activity's fade animation on the touched view when a press begins, but only while
 * buttonEnabled is set. Returning false leaves the event unconsumed, so click listeners still
 * receive it.
 */
package com.dorlelia.bagon;

import android.view.MotionEvent;
import android.view.View;

final class ReauthAnimTouchListener implements View.OnTouchListener {
    final ReauthActivity activity;

    ReauthAnimTouchListener(ReauthActivity reauthactivity) {
        activity = reauthactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (activity.buttonEnabled && motionevent.getAction() == MotionEvent.ACTION_DOWN)
            view.startAnimation(activity.fadeAnimation);
        return false;
    }
}
