package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.device2.ThermostatMode;

final class ThermostatActionPageChangeListener implements
		android.support.v4.view.cg {

	final SceneThermostatActionActivity thermostatActionActivity;

	ThermostatActionPageChangeListener(SceneThermostatActionActivity scenethermostatactionactivity) {
		super();
		thermostatActionActivity = scenethermostatactionactivity;
	}

	@Override
	public void a(int i, float f) {
	}

	@Override
	public void a(int i) {
		thermostatActionActivity.modeIndex = i;
		ThermostatMode mode = ((Thermostat) thermostatActionActivity.thermostat).getSupportedModes().get(i);
		thermostatActionActivity.applyMode(mode);
	}

	@Override
	public void b(int i) {
	}
}
