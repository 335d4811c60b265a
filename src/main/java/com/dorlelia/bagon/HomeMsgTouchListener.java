/*
 * Gives a view touched on the home message screen a pressed shade on ACTION_DOWN and restores its
 * resting shade on ACTION_UP or ACTION_CANCEL.
 */
package com.dorlelia.bagon;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class HomeMsgTouchListener implements View.OnTouchListener {

    final HomeMsgActivity activity;

    /**
     * Constructor.
     *
     * @param activity calling activity
     */
    HomeMsgTouchListener(HomeMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // Cancel needs the same reset as up, or an interrupted touch would leave the pressed shade
        // showing.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setBackgroundColor(Color.parseColor("#4b4b4b"));
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundColor(Color.parseColor("#4b4b4b"));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(Color.parseColor("#2c2d2d"));
        }
        // Returning false leaves the event unconsumed, so the view's click listener still fires.
        return false;
    }
}
