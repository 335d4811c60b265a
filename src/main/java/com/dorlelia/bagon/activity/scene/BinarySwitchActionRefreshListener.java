/*
 * Makes a click re-run the binary switch action screen's enable checkbox refresh without changing
 * its state.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

class BinarySwitchActionRefreshListener implements View.OnClickListener {

    final SceneBinarySwitchActionActivity activity;

    BinarySwitchActionRefreshListener(final SceneBinarySwitchActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.refreshEnableCheckBox();
    }
}
