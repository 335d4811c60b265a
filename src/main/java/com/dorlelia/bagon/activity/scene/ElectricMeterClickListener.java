/*
 * Opens the electric meter trigger screen for the tapped row's component, passing its label, the
 * scene id and, when set, the group id, and starts it for a result with request code 1000.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.controller.MeterHolder;

class ElectricMeterClickListener implements View.OnClickListener {

    final SceneAddElectricMeterTriggerActivity activity;

    ElectricMeterClickListener(final SceneAddElectricMeterTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The row tag must be a Component that also implements MeterHolder, or one of the casts
        // throws ClassCastException.
        final Component component = (Component)v.getTag();
        ((MeterHolder) component).getMeter();
        final Intent intent = new Intent(this.activity, SceneElectricMeterTriggerActivity.class);
        intent.putExtra("component_id", component.getLabel());
        intent.putExtra("scene_id", this.activity.sceneId);
        // A negative group id means none, and the extra is left out.
        if (this.activity.groupId >= 0) {
            intent.putExtra("group_id", this.activity.groupId);
        }
        this.activity.startActivityForResult(intent, 1000);
    }

}
