package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.util.TemperatureUtil;

/**
 * Builds the temperature trigger from the wheel and the optional time inputs, then applies it.
 * Here isErrorIgnored is not checked, so any scene error blocks the save.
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
    if (temperatureTriggerActivity.sceneItem.hasError()) {
      Intent intent = new Intent(temperatureTriggerActivity, com.dorlelia.bagon.activity.scene.SceneErrorMsgActivity.class);
      intent.putExtra("scene_id", temperatureTriggerActivity.sceneId);
      temperatureTriggerActivity.startActivity(intent);
    } else {
      temperatureTriggerActivity.contentLayout.setVisibility(View.VISIBLE);
      // When editing an existing trigger, its target is kept. Otherwise the explicit targetIndex
      // wins when it is 0 or more, and the scene item's index is used when it is below 0.
      if ( !temperatureTriggerActivity.isEditing) {
        if (temperatureTriggerActivity.targetIndex >= 0) {
          temperatureTriggerActivity.trigger.setTargetIndex(temperatureTriggerActivity.targetIndex);
        } else {
          temperatureTriggerActivity.trigger.setTargetIndex(temperatureTriggerActivity.sceneItem.getIndex());
        }
      }
      // The wheel item index is offset from the temperature value
      if (TemperatureUtil.isDebugEnabled()) {
        // In Fahrenheit mode, index 58 is 0°F, and the value is converted to Celsius before it is
        // stored; index 130 gives 72°F, which is about 22.2°C.
        double d1 = (double) temperatureTriggerActivity.temperatureWheel.d() - 58D;
        if (temperatureTriggerActivity.isAbove) {
          temperatureTriggerActivity.trigger.setAboveValue(TemperatureUtil.fahrenheitToCelsius(d1));
        } else {
          temperatureTriggerActivity.trigger.setBelowValue(TemperatureUtil.fahrenheitToCelsius(d1));
        }
      } else {
        // In Celsius mode, index 50 is 0°C; index 72 gives 22°C.
        double d = (double) temperatureTriggerActivity.temperatureWheel.d() - 50D;
        if (temperatureTriggerActivity.isAbove) {
          temperatureTriggerActivity.trigger.setAboveValue(d);
        } else {
          temperatureTriggerActivity.trigger.setBelowValue(d);
        }
      }
      // An unchecked group box stores a time of 0.
      if (temperatureTriggerActivity.groupCheckBox.isChecked()) {
        int j = 0;
        try {
          j = Integer.parseInt(temperatureTriggerActivity.hourInput.getText().toString());
        } catch (Exception exception) {
          // unparsable input counts as 0
        }
        try {
          i = Integer.parseInt(temperatureTriggerActivity.minuteInput.getText().toString());
        } catch (Exception exception1) {
          // unparsable input counts as 0
        }
        // The time is stored in minutes, so 1 hour and 30 minutes gives 90. Neither input is
        // range-checked.
        temperatureTriggerActivity.trigger.setTime(i + j * 60);
      } else {
        temperatureTriggerActivity.trigger.setTime(0);
      }
      temperatureTriggerActivity.trigger.apply(new TemperatureTriggerApplyCallback(this, temperatureTriggerActivity.taskManager));
    }
  }
}
