/*
 * Maps thermostat mode labels such as "ecoheat" to constants and back; fromString compares
 * exactly, so null, "" or "Heat" all yield UNKNOWN, which toString renders as "unknown".
 */
package com.dorlelia.bagon.device2;

public enum ThermostatMode {
	
	HEAT("heat"),
	COOL("cool"),
	AUTO("auto"),
	ECOHEAT("ecoheat"),
	ECOCOOL("ecocool"),
	AWAY("away"),
	OFF("off"),
	UNKNOWN("unknown");
	
	private String label;
	
	private ThermostatMode(String label) {
		this.label = label;
	}
	
	@Override
	public final String toString() {
		return this.label;
	}

	public static ThermostatMode fromString(String in) {
		if (in != null) {
			for(final ThermostatMode m : values()) {
				if (in.equals(m.label)) {
					return m;
				}
			}
		}
		return UNKNOWN;
	}

}
