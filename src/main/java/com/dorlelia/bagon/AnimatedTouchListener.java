/*
 * Plays the activity's slideInAnimation on a view at the first touch-down and returns false, so
 * the event still reaches the view's own click handling.
 */
package com.dorlelia.bagon;

import android.view.MotionEvent;
import android.view.View;

final class AnimatedTouchListener implements View.OnTouchListener {
    final CloudClientActivity activity;

    AnimatedTouchListener(CloudClientActivity parent) {
        this.activity = parent;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.startAnimation(this.activity.slideInAnimation);
        }

        return false;
    }
}
