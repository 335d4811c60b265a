/*
 * Holds the activity it was built with and ignores which view was clicked, so one instance can
 * serve any view that should select the first tab.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Forwards the click to selectFirstTab.
 */
final class TemperatureTriggerOptionListener implements View.OnClickListener {

  /**
   * Set once in the constructor.
   */
  final SceneTemperatureTriggerActivity temperatureTriggerActivity;

  TemperatureTriggerOptionListener(SceneTemperatureTriggerActivity scenetemperaturetriggeractivity) {
    super();
    temperatureTriggerActivity = scenetemperaturetriggeractivity;
  }

  @Override
  public void onClick(View view) {
    temperatureTriggerActivity.selectFirstTab();
  }
}
