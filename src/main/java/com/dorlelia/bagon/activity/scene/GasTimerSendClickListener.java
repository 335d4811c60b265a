package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class GasTimerSendClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneGasTimerActionActivity activity;

    GasTimerSendClickListener(SceneGasTimerActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Runs the action when h() is true or f() is false; otherwise shows the error screen with
        // the scene id.
        if (activity.scene.h() || !activity.scene.f()) {
            activity.contentLayout.setVisibility(View.VISIBLE);

            // b() runs before the apply so it takes effect in what gets sent.
            activity.action.b();

            // apply
            activity.action.a(new GasTimerActionApplyCallback(this, activity.serviceConnector));
        } else {
            Intent i = new Intent(activity, SceneErrorMsgActivity.class);
            i.putExtra("scene_id", activity.sceneId);
            activity.startActivity(i);
        }
    }

}
