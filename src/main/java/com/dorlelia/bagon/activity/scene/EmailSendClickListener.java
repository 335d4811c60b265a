/*
 * Handles the send click on the email action screen. When the scene may run, it shows the overlay
 * and sends recipient, subject and body through the email message, with a callback that hides the
 * overlay on error. A blocked scene opens the error screen with the scene id.
 */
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
        // Sends when hasSceneType() is true or isEnabled() is false; otherwise the error screen opens.
        if (activity.scene.hasSceneType() || !activity.scene.isEnabled()) {
            activity.overlayLayout.setVisibility(View.VISIBLE);

            // An empty recipient hides the overlay again at once and sends nothing; subject and
            // body may be empty.
            if (activity.recipientInput.getText().toString().isEmpty()) {
                activity.overlayLayout.setVisibility(View.GONE);
            } else {
                activity.emailMessage.send(activity.recipientInput.getText().toString(),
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
