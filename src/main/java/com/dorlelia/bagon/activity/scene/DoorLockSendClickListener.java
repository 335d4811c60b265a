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
        // Sends when h() is true even if f() would block; otherwise only an unblocked scene sends.
        if (activity.scene.h() || !activity.scene.f()) {
            activity.contentLayout.setVisibility(View.VISIBLE);

            // apply
            activity.action.c();
            activity.action.a(new DoorLockSendCallback(this, activity.serviceConnector));
        } else {
            Intent i = new Intent(activity, SceneErrorMsgActivity.class);
            i.putExtra("scene_id", activity.sceneId);
            activity.startActivity(i);
        }
    }
}
