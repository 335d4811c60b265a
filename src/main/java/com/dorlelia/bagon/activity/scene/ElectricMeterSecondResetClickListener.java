/*
 * Click handler bound to one electric meter trigger activity; it keeps no state, so repeated
 * clicks simply repeat the selectMonthly call.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ElectricMeterSecondResetClickListener implements android.view.View.OnClickListener {

    final SceneElectricMeterTriggerActivity activity;

    ElectricMeterSecondResetClickListener(SceneElectricMeterTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same action as the first reset listener: calls selectMonthly.
        activity.selectMonthly();
    }
}
