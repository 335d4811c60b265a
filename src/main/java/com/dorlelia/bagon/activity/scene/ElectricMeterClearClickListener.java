/*
 * Click handler that holds only its electric meter trigger activity; it changes nothing itself and
 * leaves all tab handling to that activity's selectSecondTab.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ElectricMeterClearClickListener implements android.view.View.OnClickListener {

    final SceneElectricMeterTriggerActivity activity;

    ElectricMeterClearClickListener(SceneElectricMeterTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes the click straight to selectSecondTab in the activity.
        activity.selectSecondTab();
    }
}
