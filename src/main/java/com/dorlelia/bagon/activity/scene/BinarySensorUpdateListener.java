/*
 * Makes a click re-run the binary sensor trigger screen's timer checkbox refresh without changing
 * the checkbox.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

class BinarySensorUpdateListener implements View.OnClickListener {

    final SceneBinarySensorTriggerActivity activity;

    BinarySensorUpdateListener(final SceneBinarySensorTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.refreshTimerCheckBox();
    }
}
