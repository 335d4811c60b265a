/*
 * Touch listener that starts the titlebar's shared animation on whichever view is touched, once
 * per press.
 */
package com.dorlelia.bagon.customview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Plays the titlebar animation on the touched view when pressed.
 *
 */
final class TitlebarAnimationTouchListener implements View.OnTouchListener {
    TitlebarAnimationTouchListener(TitlebarLayout titlebar) {
        this.titlebar = titlebar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN starts the animation, so moves and releases do not restart it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.startAnimation(titlebar.animation);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }

    final TitlebarLayout titlebar;
}
