/*
 * Gives press feedback on a view of the arm screen. While the activity's armMode is not 1,
 * pressing paints the view with the activity's darkColor and lifting clears it to color 0, which
 * is transparent.
 */
package com.dorlelia.bagon.activity.arm;

import android.view.MotionEvent;
import android.view.View;

final class ArmAwayTouchListener implements View.OnTouchListener {

    final ArmActivity activity;

    ArmAwayTouchListener(final ArmActivity armActivity) {
        super();

        activity = armActivity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {

        // In mode 1 no feedback is drawn.
        if (activity.armMode == 1) {
            return false;
        }

        // Set view background depending on event type.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundColor(activity.darkColor);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(0);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
