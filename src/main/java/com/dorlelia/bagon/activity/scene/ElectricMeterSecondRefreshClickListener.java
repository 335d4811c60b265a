/*
 * Click handler bound to one electric meter trigger activity; a click delegates entirely to
 * selectDaily and keeps no state of its own.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ElectricMeterSecondRefreshClickListener implements android.view.View.OnClickListener {

    final SceneElectricMeterTriggerActivity activity;

    ElectricMeterSecondRefreshClickListener(SceneElectricMeterTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same action as the first refresh listener: calls selectDaily.
        activity.selectDaily();
    }
}
