/*
 * Makes a click flip the binary switch action's enable checkbox and then refresh it, so the
 * refresh sees the new state.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

class BinarySwitchActionToggleListener implements View.OnClickListener {

    final SceneBinarySwitchActionActivity activity;

    BinarySwitchActionToggleListener(final SceneBinarySwitchActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.enableCheckBox.toggle();
        this.activity.refreshEnableCheckBox();
    }
}
