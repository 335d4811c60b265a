/*
 * Holds the activity it was built with and ignores which view was clicked, so one instance can be
 * attached to any view that should switch the activity into its above mode.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Click handler that only forwards to selectAboveMode on the activity.
 */
final class MultilevelSensorTriggerOptionListener implements View.OnClickListener {

  /**
   * Set once in the constructor; every click acts on this same activity.
   */
  final SceneMultilevelSensorTriggerActivity multilevelSensorTriggerActivity;

  MultilevelSensorTriggerOptionListener(SceneMultilevelSensorTriggerActivity scenemultilevelsensortriggeractivity) {
    super();
    multilevelSensorTriggerActivity = scenemultilevelsensortriggeractivity;
  }

  @Override
  public void onClick(View v) {
    multilevelSensorTriggerActivity.selectAboveMode();
  }

}
