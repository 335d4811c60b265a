/*
 * Plays the activity's slide-in animation on a nest item when a finger goes down on it.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.MotionEvent;
import android.view.View;

final class DeviceNestTouchListener implements View.OnTouchListener {
    final DeviceNestListActivity activity;

    DeviceNestTouchListener(final DeviceNestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.startAnimation(this.activity.slideInAnimation);
        }
        // Returning false leaves the event unconsumed, so the view's click handling still runs.
        return false;
    }
}
