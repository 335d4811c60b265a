/*
 * Gives a touched view a dark background on touch down and resets it to transparent on up or
 * cancel.
 */
package com.dorlelia.bagon.activity.scene;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class ButtonPressTouchListener implements View.OnTouchListener {
    ButtonPressTouchListener(final SceneTriggerActionDetailActivity activity) {
        this.activity = activity;
    }

    final SceneTriggerActionDetailActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setBackgroundColor(Color.TRANSPARENT);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundColor(Color.TRANSPARENT);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(Color.parseColor("#333333"));

        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the highlight.
        return false;
    }
}
