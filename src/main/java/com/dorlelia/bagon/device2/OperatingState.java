/*
 * Maps thermostat operating-state labels in device JSON to constants; toString gives the label
 * back, and fromString matches case-sensitively, returning UNKNOWN for null or unmatched input
 * such as "Heating".
 */
package com.dorlelia.bagon.device2;

public enum OperatingState {

	IDLE("idle"),
	HEATING("heating"),
	COOLING("cooling"),
	UNKNOWN("unknown");
	
	private String label;
	
	private OperatingState(String label) {
		this.label = label;
	}
	
	@Override
	public final String toString() {
		return this.label;
	}

	public static OperatingState fromString(String in) {
		if (in != null) {
			for(final OperatingState m : values()) {
				if (in.equals(m.label)) {
					return m;
				}
			}
		}
		return UNKNOWN;
	}

}
