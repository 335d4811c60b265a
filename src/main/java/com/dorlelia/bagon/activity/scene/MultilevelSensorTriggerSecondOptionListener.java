/*
 * Holds the activity it was built with and ignores which view was clicked, so one instance can be
 * attached to any view that should switch the activity into its below mode.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Click handler that only forwards to selectBelowMode on the activity.
 */
final class MultilevelSensorTriggerSecondOptionListener implements View.OnClickListener {

  /**
   * Set once in the constructor; every click acts on this same activity.
   */
  final SceneMultilevelSensorTriggerActivity multilevelSensorTriggerActivity;

  MultilevelSensorTriggerSecondOptionListener(SceneMultilevelSensorTriggerActivity scenemultilevelsensortriggeractivity) {
    super();
    multilevelSensorTriggerActivity = scenemultilevelsensortriggeractivity;
  }

  @Override
  public void onClick(View v) {
    multilevelSensorTriggerActivity.selectBelowMode();
  }
}
