/*
 * Gives a view touched on the home message screen a pressed shade on ACTION_DOWN and restores its
 * resting shade on ACTION_UP or ACTION_CANCEL.
 */
package com.dorlelia.bagon;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class HomeMsgOrangeTouchListener implements View.OnTouchListener {

    final HomeMsgActivity activity;

    /**
     * Constructor.
     *
     * @param activity calling activity
     */
    HomeMsgOrangeTouchListener(HomeMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // Cancel needs the same reset as up, or a gesture taken over by a parent would leave the
        // pressed shade showing.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setBackgroundColor(Color.parseColor("#d49840"));
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundColor(Color.parseColor("#d49840"));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(Color.parseColor("#b08033"));
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
