package com.dorlelia.haf.b.capability.switching;

/**
 * On/off state; toString gives "on" or "off".
 */
public enum OnOffState {
	ON("on"), OFF("off");

	private String label;

	OnOffState(final String label) {
		this.label = label;
	}

	public final String toString() {
		return label;
	}

	/**
	 * Exact match only; null or unknown labels throw, and the message includes the value.
	 */
	public static OnOffState fromString(final String value) {
		if (value != null) {
			for (OnOffState state : values()) {
				if (value.equals(state.label)) {
					return state;
				}
			}
		}

		throw new IllegalArgumentException("invalid value: " + value);
	}
}
