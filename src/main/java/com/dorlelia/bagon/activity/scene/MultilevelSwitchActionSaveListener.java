/*
 * Saves the multilevel switch action when clicked. If the scene has no scene type and is enabled,
 * it opens SceneErrorMsgActivity with the scene id. Otherwise it shows the content layout, copies
 * the checkbox state onto the action as on or off, and sends the action with a callback that hides
 * the layout again if the send fails.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class MultilevelSwitchActionSaveListener implements View.OnClickListener {

  final SceneMultilevelSwitchActionActivity multilevelSwitchActionActivity;

  MultilevelSwitchActionSaveListener(SceneMultilevelSwitchActionActivity scenemultilevelswitchactionactivity) {
    super();
    multilevelSwitchActionActivity = scenemultilevelswitchactionactivity;
  }

  @Override
  public void onClick(View v) {
    // Sending is blocked only when both conditions hold, so a scene that has a type, or a disabled
    // scene, goes on to send.
    if ( !multilevelSwitchActionActivity.scene.hasSceneType() && multilevelSwitchActionActivity.scene.isEnabled()) {
      Intent intent = new Intent(multilevelSwitchActionActivity, SceneErrorMsgActivity.class);
      intent.putExtra("scene_id", multilevelSwitchActionActivity.sceneId);
      multilevelSwitchActionActivity.startActivity(intent);
    } else {
      // The layout is made visible before sending and stays visible on success; only the error
      // callback hides it.
      multilevelSwitchActionActivity.contentLayout.setVisibility(View.VISIBLE);
      if (multilevelSwitchActionActivity.switchCheckBox.isChecked()) {
        multilevelSwitchActionActivity.action.setOn(true);
      } else {
        multilevelSwitchActionActivity.action.setOn(false);
      }

      // The on/off state has to be set on the action before send, because send sends the current
      // state of the action.
      multilevelSwitchActionActivity.action.send(new MultilevelSwitchActionApplyCallback(this, multilevelSwitchActionActivity.serviceConnector));
    }
  }
}
