/*
 * Gives touched views a pressed look: a dark gray background on finger down, cleared to fully
 * transparent when the touch ends or is cancelled.
 */
package com.dorlelia.bagon;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class HighlightTouchListener implements View.OnTouchListener {

    final HomeActivity activity;

    HighlightTouchListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Other actions, such as ACTION_MOVE, leave the color unchanged.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundColor(Color.parseColor("#333333"));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(0x00000000);
        }
        return false; // pass on to other listeners.
    }
}
