package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ElectricMeterFirstRefreshClickListener implements android.view.View.OnClickListener {

    final SceneElectricMeterTriggerActivity activity;

    ElectricMeterFirstRefreshClickListener(SceneElectricMeterTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This and the second refresh listener both just call selectDaily.
        activity.selectDaily();
    }
}
