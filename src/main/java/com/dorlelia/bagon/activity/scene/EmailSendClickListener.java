package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class EmailSendClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneEmailActionActivity activity;

    EmailSendClickListener(SceneEmailActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sends when h() is true or f() is false; otherwise the error screen opens.
        if (activity.scene.h() || !activity.scene.f()) {
            activity.contentLayout.setVisibility(View.VISIBLE);

            // An empty recipient sends nothing and hides the overlay that was just shown.
            if (activity.recipientInput.getText().toString().isEmpty()) {
                activity.contentLayout.setVisibility(View.GONE);
            } else {
                activity.emailManager.a(activity.recipientInput.getText().toString(),
                        activity.subjectInput.getText().toString(), activity.bodyInput.getText().toString(),
                        new EmailSendCallback(this, activity.serviceConnector));
            }
        } else {
            Intent i = new Intent(activity, SceneErrorMsgActivity.class);
            i.putExtra("scene_id", activity.sceneId);
            activity.startActivity(i);
        }
    }

}
