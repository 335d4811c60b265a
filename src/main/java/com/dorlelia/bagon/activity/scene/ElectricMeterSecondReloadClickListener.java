/*
 * Click handler bound to one electric meter trigger activity; it keeps no state, so repeated
 * clicks simply repeat the selectWeekly call.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ElectricMeterSecondReloadClickListener implements android.view.View.OnClickListener {

    final SceneElectricMeterTriggerActivity activity;

    ElectricMeterSecondReloadClickListener(SceneElectricMeterTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same action as the first reload listener: calls selectWeekly.
        activity.selectWeekly();
    }
}
