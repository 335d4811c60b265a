package com.dorlelia.bagon.activity.thermostat;

import com.dorlelia.bagon.device.listener.MessageCallback;
import com.dorlelia.bagon.device2.Thermostat;

/**
 * The thermostat screen's listener on its thermostat: a new name (onStart) or description (onStop)
 * redraws the device info, and each state message goes to the screen.
 */
final class ThermostatMessageListener implements MessageCallback {
	final ThermostatActivity activity;

	ThermostatMessageListener(ThermostatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMessage(Thermostat thermostat) {
		activity.onMessage(thermostat);
	}

	@Override
	public final void onStart() {
		activity.onInfoChanged();
	}

	@Override
	public final void onStop() {
		activity.onStateChanged();
	}

	@Override
	public final void poll() {
	}
}
