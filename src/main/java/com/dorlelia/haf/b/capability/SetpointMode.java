package com.dorlelia.haf.b.capability;

/**
 * Setpoint kinds; labels match the corresponding ThermostatMode labels, e.g. "ecocool".
 */
public enum SetpointMode {
	HEAT("heat"),
	COOL("cool"),
	ECO_HEAT("ecoheat"),
	ECO_COOL("ecocool");

	private String label;

	SetpointMode(final String label) {
		this.label = label;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
