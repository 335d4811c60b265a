/*
 * Click handler bound to one electric meter trigger activity; a click delegates entirely to
 * selectMonthly and keeps no state of its own.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ElectricMeterFirstResetClickListener implements android.view.View.OnClickListener {

    final SceneElectricMeterTriggerActivity activity;

    ElectricMeterFirstResetClickListener(SceneElectricMeterTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both reset listeners call selectMonthly and nothing else.
        activity.selectMonthly();
    }
}
