/*
 * Makes a click flip the enable checkbox and then refresh it, so the refresh already reads the new
 * checked state.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

class BinarySensorToggleListener implements View.OnClickListener {

    final SceneBinarySensorTriggerActivity activity;

    BinarySensorToggleListener(final SceneBinarySensorTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.enableCheckBox.toggle();
        this.activity.refreshEnableCheckBox();
    }
}
