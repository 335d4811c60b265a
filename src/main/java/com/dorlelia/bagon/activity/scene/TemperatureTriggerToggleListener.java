package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TemperatureTriggerToggleListener implements View.OnClickListener {

  final SceneTemperatureTriggerActivity temperatureTriggerActivity;

  TemperatureTriggerToggleListener(SceneTemperatureTriggerActivity scenetemperaturetriggeractivity) {
    super();
    temperatureTriggerActivity = scenetemperaturetriggeractivity;
  }

  @Override
  public void onClick(View v) {
    // The toggle must come before updateEnableState so the refresh sees the new state.
    temperatureTriggerActivity.enableCheckBox.toggle();
    temperatureTriggerActivity.updateEnableState();
  }

}
