/*
 * Makes a click re-run the binary sensor trigger screen's refresh of its enable checkbox display.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

class BinarySensorRefreshListener implements View.OnClickListener {

    final SceneBinarySensorTriggerActivity activity;

    BinarySensorRefreshListener(final SceneBinarySensorTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.refreshEnableCheckBox();
    }
}
