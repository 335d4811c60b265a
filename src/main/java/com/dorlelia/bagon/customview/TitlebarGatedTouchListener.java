/*
 * Touch listener that plays the titlebar animation on press, but only while rightEnabled is set.
 */
package com.dorlelia.bagon.customview;

import android.view.MotionEvent;
import android.view.View;

final class TitlebarGatedTouchListener implements View.OnTouchListener {
    TitlebarGatedTouchListener(TitlebarLayout titlebar) {
        this.titlebar = titlebar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // When disabled, the event is consumed, which blocks both the animation and the view's own
        // click handling.
        if (!titlebar.rightEnabled) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.startAnimation(titlebar.animation);
        }
        // When enabled, the event stays unconsumed, so clicks still reach the view.
        return false;
    }

    final TitlebarLayout titlebar;
}
