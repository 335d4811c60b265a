/*
 * Gives a view touched on the manager update message a pressed shade on ACTION_DOWN and restores
 * its resting shade on ACTION_UP or ACTION_CANCEL.
 */
package com.dorlelia.bagon;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class ManagerUpdateMsgTouchListener implements View.OnTouchListener {

    final ManagerUpdateMsgActivity activity;

    /**
     * Constructor.
     *
     * @param activity calling activity
     */
    ManagerUpdateMsgTouchListener(ManagerUpdateMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // Cancel gets the same reset as up, so an interrupted touch does not leave the pressed
        // shade.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setBackgroundColor(Color.parseColor("#4b4b4b"));
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundColor(Color.parseColor("#4b4b4b"));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(Color.parseColor("#2c2d2d"));
        }
        // Returning false keeps the event unconsumed, so the view's click listener still runs.
        return false;
    }
}
