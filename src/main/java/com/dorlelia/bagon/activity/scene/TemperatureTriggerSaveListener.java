package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.util.TemperatureUtil;

/**
 * Builds the temperature trigger from the wheel and the optional time inputs, then applies it.
 * Here hasSceneType is not checked, so any scene error blocks the save.
 */
final class TemperatureTriggerSaveListener implements View.OnClickListener {

  final SceneTemperatureTriggerActivity temperatureTriggerActivity;

  TemperatureTriggerSaveListener(SceneTemperatureTriggerActivity scenetemperaturetriggeractivity) {
    super();
    temperatureTriggerActivity = scenetemperaturetriggeractivity;
  }

  @Override
  public void onClick(View v) {

    int i = 0;
    if (temperatureTriggerActivity.scene.isEnabled()) {
      Intent intent = new Intent(temperatureTriggerActivity, com.dorlelia.bagon.activity.scene.SceneErrorMsgActivity.class);
      intent.putExtra("scene_id", temperatureTriggerActivity.sceneId);
      temperatureTriggerActivity.startActivity(intent);
    } else {
      temperatureTriggerActivity.section.setVisibility(View.VISIBLE);
      // When editing an existing trigger, its target is kept. Otherwise the explicit groupId
      // wins when it is 0 or more, and the scene's incrementPriority() is used when it is below 0.
      if ( !temperatureTriggerActivity.isExistingTrigger) {
        if (temperatureTriggerActivity.groupId >= 0) {
          temperatureTriggerActivity.thermostatRule.setGroup(temperatureTriggerActivity.groupId);
        } else {
          temperatureTriggerActivity.thermostatRule.setGroup(temperatureTriggerActivity.scene.incrementPriority());
        }
      }
      // The wheel item index is offset from the temperature value
      if (TemperatureUtil.isDebugEnabled()) {
        // In Fahrenheit mode, index 58 is 0°F, and the value is converted to Celsius before it is
        // stored; index 130 gives 72°F, which is about 22.2°C.
        double d1 = (double) temperatureTriggerActivity.temperatureWheel.getCurrentItem() - 58D;
        if (temperatureTriggerActivity.firstTabSelected) {
          temperatureTriggerActivity.thermostatRule.setTemperatureOn(TemperatureUtil.fahrenheitToCelsius(d1));
        } else {
          temperatureTriggerActivity.thermostatRule.setTemperatureOff(TemperatureUtil.fahrenheitToCelsius(d1));
        }
      } else {
        // In Celsius mode, index 50 is 0°C; index 72 gives 22°C.
        double d = (double) temperatureTriggerActivity.temperatureWheel.getCurrentItem() - 50D;
        if (temperatureTriggerActivity.firstTabSelected) {
          temperatureTriggerActivity.thermostatRule.setTemperatureOn(d);
        } else {
          temperatureTriggerActivity.thermostatRule.setTemperatureOff(d);
        }
      }
      // An unchecked group box stores a time of 0.
      if (temperatureTriggerActivity.enableCheckBox.isChecked()) {
        int j = 0;
        try {
          j = Integer.parseInt(temperatureTriggerActivity.hoursInput.getText().toString());
        } catch (Exception exception) {
          // unparsable input counts as 0
        }
        try {
          i = Integer.parseInt(temperatureTriggerActivity.minutesInput.getText().toString());
        } catch (Exception exception) {
          // unparsable input counts as 0
        }
        // The time is stored in minutes, so 1 hour and 30 minutes gives 90. Neither input is
        // range-checked.
        temperatureTriggerActivity.thermostatRule.setDuration(i + j * 60);
      } else {
        temperatureTriggerActivity.thermostatRule.setDuration(0);
      }
      temperatureTriggerActivity.thermostatRule.send(new TemperatureTriggerApplyCallback(this, temperatureTriggerActivity.serviceConnector));
    }
  }
}
