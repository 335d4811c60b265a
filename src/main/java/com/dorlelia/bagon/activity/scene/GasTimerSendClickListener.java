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
        // Runs the action when the scene has a type or is not enabled; otherwise shows the error screen with
        // the scene id.
        if (activity.scene.hasSceneType() || !activity.scene.isEnabled()) {
            activity.contentLayout.setVisibility(View.VISIBLE);

            // closeValve runs before the send so it takes effect in what gets sent.
            activity.action.closeValve();

            // apply
            activity.action.send(new GasTimerActionApplyCallback(this, activity.serviceConnector));
        } else {
            Intent i = new Intent(activity, SceneErrorMsgActivity.class);
            i.putExtra("scene_id", activity.sceneId);
            activity.startActivity(i);
        }
    }

}
