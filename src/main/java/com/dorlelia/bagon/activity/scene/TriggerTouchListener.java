/*
 * Starts the hosting activity's slide-in animation on the row's highlight view when a finger goes
 * down on a trigger row.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.MotionEvent;
import android.view.View;

import com.dorlelia.bagon.R;

class TriggerTouchListener implements View.OnTouchListener {

    final SceneAddDeviceTriggerActivity activity;

    TriggerTouchListener(final SceneAddDeviceTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.findViewById(R.id.item_highlight).startAnimation(this.activity.slideInAnimation);
        }
        // Returning false leaves the touch unconsumed, so the row's click listener still fires.
        return false;
    }
}
