package com.dorlelia.haf.b.capability;

import com.dorlelia.haf.startup.Callback;

/**
 * Thermostat callbacks; only onFanModeChanged has a default, which ignores the change.
 */
public abstract class ThermostatCallbacks extends CapabilityBase {
	public abstract void onSetpointChanged(SetpointMode mode, double value);
	public abstract void onModeChanged(ThermostatMode mode);
	public void onFanModeChanged(FanMode mode) {
	}
	public abstract void onRequest(Callback callback);
}
