package com.dorlelia.haf.b.capability;

/**
 * HVAC operating state; toString gives the lowercase label, with no parsing method.
 */
public enum HvacState {
	IDLE("idle"), HEATING("heating"), COOLING("cooling");

	private String label;

	HvacState(final String label) {
		this.label = label;
	}

	public final String toString() {
		return label;
	}
}
