package com.dorlelia.haf.b.capability;

/**
 * Thermostat modes; toString gives the wire label, e.g. ECO_HEAT is "ecoheat", not the constant
 * name.
 */
public enum ThermostatMode {
	OFF("off"),
	HEAT("heat"),
	COOL("cool"),
	AUTO("auto"),
	ECO_HEAT("ecoheat"),
	ECO_COOL("ecocool");

	private String label;

	ThermostatMode(final String label) {
		this.label = label;
	}

	public final String toString() {
		return label;
	}

	/**
	 * Exact label match only; null or unknown labels throw IllegalArgumentException rather than
	 * defaulting.
	 */
	public static ThermostatMode fromString(final String value) {
		if (value != null) {
			for (ThermostatMode mode : values()) {
				if (value.equals(mode.label)) {
					return mode;
				}
			}
		}

		throw new IllegalArgumentException("invalid value");
	}
}
