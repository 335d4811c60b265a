/*
 * Opens the electric-meter trigger screen for the current scene. In action-selection mode it also
 * passes the detail activity's selected id as "group_id".
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class AddElectricMeterTriggerClickListener implements View.OnClickListener {
    AddElectricMeterTriggerClickListener(final SceneTriggerActionDetailActivity activity) {
        this.activity = activity;
    }

    final SceneTriggerActionDetailActivity activity;

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, SceneAddElectricMeterTriggerActivity.class);
        i.putExtra("scene_id", activity.sceneId);
        // Outside action selection, the intent carries only "scene_id".
        if (activity.inActionSelection) {
            i.putExtra("group_id", activity.selectedId);
        }
        activity.startActivity(i);
    }
}
