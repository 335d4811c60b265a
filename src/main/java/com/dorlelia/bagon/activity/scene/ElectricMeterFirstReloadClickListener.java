/*
 * Click handler bound to one electric meter trigger activity; a click delegates entirely to
 * selectWeekly and keeps no state of its own.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ElectricMeterFirstReloadClickListener implements android.view.View.OnClickListener {

    final SceneElectricMeterTriggerActivity activity;

    ElectricMeterFirstReloadClickListener(SceneElectricMeterTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same action as the second reload listener: calls selectWeekly.
        activity.selectWeekly();
    }
}
