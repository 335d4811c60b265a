/*
 * Opens the notification action screen for the current scene, passing the detail activity's scene
 * id as "scene_id"; no "group_id" is sent.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class NotificationActionClickListener implements View.OnClickListener {
    NotificationActionClickListener(final SceneTriggerActionDetailActivity activity) {
        this.activity = activity;
    }

    final SceneTriggerActionDetailActivity activity;

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, SceneNotificationActionActivity.class);
        i.putExtra("scene_id", activity.sceneId);
        activity.startActivity(i);
    }
}
