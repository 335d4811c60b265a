/*
 * Gives pressed feedback by changing a view's background: a darker color on press, and the lighter
 * one again when the touch ends or is cancelled. Other actions, such as a move, leave the color as
 * it is.
 */
package com.dorlelia.bagon;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class SettingTouchHighlightListener implements View.OnTouchListener {
    final SettingUpdateMsgActivity activity;

    SettingTouchHighlightListener(final SettingUpdateMsgActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setBackgroundColor(Color.parseColor("#4b4b4b"));
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(Color.parseColor("#4b4b4b"));
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundColor(Color.parseColor("#2c2d2d"));
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the color change.
        return false;
    }
}
