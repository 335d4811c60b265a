/*
 * Holds the activity it was built with and ignores which view was clicked, so one instance can
 * serve any view that should refresh the enable state.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Forwards the click to updateEnableState.
 */
final class TemperatureTriggerApplyListener implements View.OnClickListener {

  /**
   * Set once in the constructor.
   */
  final SceneTemperatureTriggerActivity temperatureTriggerActivity;

  TemperatureTriggerApplyListener(SceneTemperatureTriggerActivity scenetemperaturetriggeractivity) {
    super();
    temperatureTriggerActivity = scenetemperaturetriggeractivity;
  }

  @Override
  public void onClick(View v) {
    temperatureTriggerActivity.updateEnableState();
  }
}
