/*
 * Holds the activity it was built with and ignores which view was clicked, so one instance can
 * serve any view that should select the second tab.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Forwards the click to selectSecondTab.
 */
final class TemperatureTriggerSecondOptionListener implements View.OnClickListener {

  /**
   * Set once in the constructor; every click acts on this same activity.
   */
  final SceneTemperatureTriggerActivity temperatureTriggerActivity;

  TemperatureTriggerSecondOptionListener(SceneTemperatureTriggerActivity scenetemperaturetriggeractivity) {
    super();
    temperatureTriggerActivity = scenetemperaturetriggeractivity;
  }

  @Override
  public void onClick(View v) {
    temperatureTriggerActivity.selectSecondTab();
  }
}
