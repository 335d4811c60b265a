package com.dorlelia.haf.b.capability;

/**
 * Lock states; parsing never throws, unlike the other label enums.
 */
public enum LockState {
	SECURED("secured"),
	UNSECURED("unsecured"),
	UNKNOWN("unknown");

	LockState(final String label) {
		this.label = label;
	}

	public final String toString() {
		return label;
	}

	/**
	 * Null or unrecognised labels map to UNKNOWN instead of throwing.
	 */
	public static LockState fromString(final String value) {
		if (value != null) {
			for (LockState state : values()) {
				if (value.equals(state.label)) {
					return state;
				}
			}
		}
		return LockState.UNKNOWN;
	}

	private String label;
}
