/*
 * Holds the activity it was built with and ignores which view was clicked, so one instance can be
 * attached to any view that should re-run the activity's duration sync.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Click handler that only forwards to syncDurationViews on the activity.
 */
final class MultilevelSensorTriggerApplyListener implements View.OnClickListener {

  /**
   * Set once in the constructor; every click acts on this same activity.
   */
  final SceneMultilevelSensorTriggerActivity multilevelSensorTriggerActivity;

  MultilevelSensorTriggerApplyListener(SceneMultilevelSensorTriggerActivity scenemultilevelsensortriggeractivity) {
    super();
    multilevelSensorTriggerActivity = scenemultilevelsensortriggeractivity;
  }

  @Override
  public void onClick(View v) {
    multilevelSensorTriggerActivity.syncDurationViews();
  }

}
