/*
 * Opens the screen for adding a device action to the current scene, passing the detail activity's
 * scene id as the "scene_id" extra.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class AddDeviceActionClickListener implements View.OnClickListener {
    AddDeviceActionClickListener(final SceneTriggerActionDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Read at click time, so the listener uses whatever sceneId the activity holds at that moment.
     */
    final SceneTriggerActionDetailActivity activity;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SceneAddDeviceActionActivity.class);
        intent.putExtra("scene_id", activity.sceneId);
        activity.startActivity(intent);
    }
}
