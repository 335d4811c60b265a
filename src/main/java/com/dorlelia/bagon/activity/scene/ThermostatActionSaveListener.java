/*
 * Builds and sends a thermostat action when clicked. A scene with no scene type that is enabled
 * opens SceneErrorMsgActivity with the scene id instead. Otherwise it clears the action's states,
 * sets the mode that modeIndex points to, reads the three temperature wheels, passes wheel values
 * to the setters for that mode, and sends the action with a callback that hides the section if the
 * send fails.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.device2.ThermostatMode;
import com.dorlelia.bagon.util.TemperatureUtil;

final class ThermostatActionSaveListener implements
		android.view.View.OnClickListener {

	final SceneThermostatActionActivity thermostatActionActivity;

	ThermostatActionSaveListener(SceneThermostatActionActivity scenethermostatactionactivity) {
		super();
		thermostatActionActivity = scenethermostatactionactivity;
	}

	@Override
	public void onClick(View v) {
		// Both conditions must hold to block; a scene with a type, or a disabled scene, goes on to
		// send.
		if (!thermostatActionActivity.scene.hasSceneType() && thermostatActionActivity.scene.isEnabled()) {      
      Intent intent = new Intent(thermostatActionActivity, com.dorlelia.bagon.activity.scene.SceneErrorMsgActivity.class);
      intent.putExtra("scene_id", thermostatActionActivity.sceneId);
      thermostatActionActivity.startActivity(intent);
		}else {
			thermostatActionActivity.section.setVisibility(View.VISIBLE);
			// The states are cleared first, so values set by an earlier save do not carry over
			// into a mode that sets none.
			thermostatActionActivity.action.clearStates();
			// modeIndex is kept up to date by the page change listener, so the mode saved is the
			// one on the selected page.
			ThermostatMode mode = (ThermostatMode) ((Thermostat) thermostatActionActivity.component).getSupportedModes().get(
					thermostatActionActivity.modeIndex);
			thermostatActionActivity.action.setMode(mode);
			double cool, heat, auto;
			// The wheel item index is offset from the temperature value
			if(TemperatureUtil.isDebugEnabled()){
				// Example: cool wheel item 130 gives 72, which is then passed through
				// fahrenheitToCelsius before use.
				cool = (double)thermostatActionActivity.coolWheel.getCurrentItem() - 58;
				heat = (double)thermostatActionActivity.heatWheel.getCurrentItem() - 58;
				auto = (double)thermostatActionActivity.autoWheel.getCurrentItem() - 58;
				cool = TemperatureUtil.fahrenheitToCelsius(cool);
				heat = TemperatureUtil.fahrenheitToCelsius(heat);
				auto = TemperatureUtil.fahrenheitToCelsius(auto);
			}else{
				// Example: cool wheel item 72 gives 22, used as it is; item 40 gives -10.
				cool = (double)thermostatActionActivity.coolWheel.getCurrentItem() - 50;
				heat = (double)thermostatActionActivity.heatWheel.getCurrentItem() - 50;
				auto = (double)thermostatActionActivity.autoWheel.getCurrentItem() - 50;								
			}

			switch (mode) {
			case COOL:
				thermostatActionActivity.action.setCool(cool);
				break;
			case HEAT:
				thermostatActionActivity.action.setHeat(cool);
				break;
			case  ECOHEAT:
				thermostatActionActivity.action.setEcoHeat(cool);
				break;
			case  ECOCOOL:
				thermostatActionActivity.action.setEcoCool(cool);
				break;
			case  AUTO:
				thermostatActionActivity.action.setCool(heat);
				thermostatActionActivity.action.setHeat(auto);
				break;
			case  AWAY:
				thermostatActionActivity.action.setAway(cool);
				break;
			// OFF and any unlisted mode set no temperature, so the action carries only the mode.
			case OFF:
				break;
			default:
				break;

			}
			// The callback hides the section made visible above if the send fails.
			thermostatActionActivity.action.send(new ThermostatActionApplyCallback(this, thermostatActionActivity.serviceConnector));
					
		}
	}

}
