package com.dorlelia.haf.b.capability;

/**
 * Fan modes; toString gives the wire label, e.g. CIRCULATION is "circ".
 */
public enum FanMode {
	AUTO("auto"),
	ON("on"),
	CIRCULATION("circ");

	private String label;

	FanMode(final String label) {
		this.label = label;
	}

	public final String toString() {
		return label;
	}

	/**
	 * Exact, case-sensitive match on the label; null or unknown throws IllegalArgumentException.
	 */
	public static FanMode fromString(final String value) {
		if (value != null) {
			for (FanMode mode : values()) {
				if (value.equals(mode.label)) {
					return mode;
				}
			}
		}

		throw new IllegalArgumentException("invalid value");
	}
}
