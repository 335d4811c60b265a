/*
 * Handles the send click on the door lock action screen. It either sends a lock action through a
 * callback that hides the overlay on failure, or opens the error screen with the scene id.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class DoorLockSendClickListener implements android.view.View.OnClickListener {

    final SceneDoorLockActionActivity activity;

    DoorLockSendClickListener(SceneDoorLockActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sends when hasSceneType() is true even if isEnabled() would block; otherwise only an
        // unblocked scene sends.
        if (activity.scene.hasSceneType() || !activity.scene.isEnabled()) {
            activity.overlayLayout.setVisibility(View.VISIBLE);

            // apply
            activity.action.lock();
            // lock() is called before every send; this class reads no checkbox.
            activity.action.send(new DoorLockSendCallback(this, activity.serviceConnector));
        } else {
            Intent i = new Intent(activity, SceneErrorMsgActivity.class);
            i.putExtra("scene_id", activity.sceneId);
            activity.startActivity(i);
        }
    }
}
