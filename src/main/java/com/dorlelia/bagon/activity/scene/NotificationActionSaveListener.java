/*
 * Sends the notification action with the text typed into the message input. A scene with no scene
 * type that is enabled opens SceneErrorMsgActivity with the scene id instead. An empty message
 * sends nothing. Otherwise the text goes to action.send together with a callback that hides the
 * content layout if the send fails.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class NotificationActionSaveListener implements View.OnClickListener {

  final SceneNotificationActionActivity notificationActionActivity;

  NotificationActionSaveListener(SceneNotificationActionActivity scenenotificationactionactivity) {
    super();
    notificationActionActivity = scenenotificationactionactivity;
  }

  @Override
  public void onClick(View v) {
    // The send is blocked only when both hold; a typed or disabled scene continues.
    if ( !notificationActionActivity.scene.hasSceneType() && notificationActionActivity.scene.isEnabled()) {
      Intent intent = new Intent(notificationActionActivity, com.dorlelia.bagon.activity.scene.SceneErrorMsgActivity.class);
      intent.putExtra("scene_id", notificationActionActivity.sceneId);
      notificationActionActivity.startActivity(intent);
    } else {
      notificationActionActivity.contentLayout.setVisibility(View.VISIBLE);
      // With an empty message, the layout shown just above is hidden again and nothing is sent. A
      // message of only spaces is not empty, so it is sent.
      if (notificationActionActivity.messageInput.getText().toString().isEmpty()) {
        notificationActionActivity.contentLayout.setVisibility(View.GONE);
      } else {
        notificationActionActivity.action.send(notificationActionActivity.messageInput.getText().toString(), new NotificationActionApplyCallback(this, notificationActionActivity.serviceConnector));
      }
    }
  }
}
