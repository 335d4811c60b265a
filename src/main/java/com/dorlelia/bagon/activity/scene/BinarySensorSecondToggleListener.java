/*
 * Makes a click flip the timer checkbox and then refresh its display, so the refresh already sees
 * the new checked state.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

class BinarySensorSecondToggleListener implements View.OnClickListener {

    final SceneBinarySensorTriggerActivity activity;

    BinarySensorSecondToggleListener(final SceneBinarySensorTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.timerCheckBox.toggle();
        this.activity.refreshTimerCheckBox();
    }
}
