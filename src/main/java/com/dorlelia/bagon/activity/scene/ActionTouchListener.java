/*
 * Starts the hosting activity's slide-in animation on the row's highlight view when a finger goes
 * down on a row of the action list.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.MotionEvent;
import android.view.View;

import com.dorlelia.bagon.R;

class ActionTouchListener implements View.OnTouchListener {

    final SceneAddDeviceActionActivity activity;

    ActionTouchListener(final SceneAddDeviceActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The row view must contain a child with id item_highlight, or findViewById returns
            // null and this call throws.
            view.findViewById(R.id.item_highlight).startAnimation(this.activity.slideInAnimation);
        }
        // Returning false leaves the touch unconsumed, so the row's click listener still runs
        // after the animation starts.
        return false;
    }
}
