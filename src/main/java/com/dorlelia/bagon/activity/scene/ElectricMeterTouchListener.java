/*
 * Starts the hosting activity's slide-in animation on the row's highlight view when a finger goes
 * down on an electric meter row.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.MotionEvent;
import android.view.View;

import com.dorlelia.bagon.R;

class ElectricMeterTouchListener implements View.OnTouchListener {
    final SceneAddElectricMeterTriggerActivity activity;

    ElectricMeterTouchListener(final SceneAddElectricMeterTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.findViewById(R.id.item_highlight).startAnimation(this.activity.slideInAnimation);
        }
        // Returning false leaves the touch unconsumed, so the row's click listener still runs.
        return false;
    }
}
