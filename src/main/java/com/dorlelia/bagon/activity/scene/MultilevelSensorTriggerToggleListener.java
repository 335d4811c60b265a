package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class MultilevelSensorTriggerToggleListener implements View.OnClickListener {

  final SceneMultilevelSensorTriggerActivity multilevelSensorTriggerActivity;

  MultilevelSensorTriggerToggleListener(SceneMultilevelSensorTriggerActivity scenemultilevelsensortriggeractivity) {
    super();
    multilevelSensorTriggerActivity = scenemultilevelsensortriggeractivity;
  }

  @Override
  public void onClick(View view) {
      // The checkbox is flipped before syncDurationViews runs, so syncDurationViews sees the new checked state.
      multilevelSensorTriggerActivity.groupCheckBox.toggle();
      multilevelSensorTriggerActivity.syncDurationViews();
  }
}
