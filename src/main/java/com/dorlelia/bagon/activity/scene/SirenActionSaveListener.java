/*
 * Sends the siren action when clicked. A scene with no scene type that is enabled opens
 * SceneErrorMsgActivity with the scene id instead. Otherwise it shows the content layout, calls
 * turnOn or turnOff to match the checkbox, and sends the action with a callback that hides the
 * layout if the send fails.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class SirenActionSaveListener implements View.OnClickListener {

  final SceneSirenActionActivity sirenActionActivity;

  SirenActionSaveListener(SceneSirenActionActivity scenesirenactionactivity) {
    super();
    sirenActionActivity = scenesirenactionactivity;
  }

  @Override
  public void onClick(View v) {
    // Both conditions must hold to block; a typed or disabled scene goes on to send.
    if ( !sirenActionActivity.scene.hasSceneType() && sirenActionActivity.scene.isEnabled()) {
      Intent intent = new Intent(sirenActionActivity, com.dorlelia.bagon.activity.scene.SceneErrorMsgActivity.class);
      intent.putExtra("scene_id", sirenActionActivity.sceneId);
      sirenActionActivity.startActivity(intent);
    } else {
      sirenActionActivity.contentLayout.setVisibility(View.VISIBLE);
      // The on/off choice must be set before send so the action carries it.
      if (sirenActionActivity.switchCheckBox.isChecked()) {
        sirenActionActivity.action.turnOn();
      } else {
        sirenActionActivity.action.turnOff();
      }
      sirenActionActivity.action.send(new SirenActionApplyCallback(this, sirenActionActivity.serviceConnector));
    }
  }
}
