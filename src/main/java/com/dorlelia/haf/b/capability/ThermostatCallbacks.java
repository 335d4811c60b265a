package com.dorlelia.haf.b.capability;

import com.dorlelia.haf.startup.Callback;

/**
 * Thermostat callbacks; only setFanMode has a default, which ignores the change.
 */
public abstract class ThermostatCallbacks extends CapabilityBase {
	public abstract void setSetpoint(SetpointMode mode, double value);
	public abstract void setMode(ThermostatMode mode);
	public void setFanMode(FanMode mode) {
	}
	public abstract void queryStates(Callback callback);
}
