/*
 * Maps fan-mode labels used in device JSON to constants and back; fromString matches exactly and
 * returns AUTO for null or unmatched labels.
 */
package com.dorlelia.bagon.device2;

public enum FanMode {
	
	AUTO("auto"),
	ON("on"),
	CIRC("circ");

	private String label;
	
	private FanMode(String label) {
		this.label = label;
	}
	
	@Override
	public final String toString() {
		return this.label;
	}

	public static FanMode fromString(String in) {
		if (in != null) {
			for(final FanMode m : values()) {
				if (in.equals(m.label)) {
					return m;
				}
			}
		}
		return AUTO;
	}
	
}
