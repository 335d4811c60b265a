/*
 * Maps network mode labels to constants; RESET's label is "exclusion", so fromString("reset")
 * matches nothing and, like null, returns NORMAL.
 */
package com.dorlelia.bagon.device2;

public enum ZwaveMode {

	INCLUSION("inclusion"),
	NORMAL("normal"),
	RESET("exclusion"),
	UPDATE("update");
	
	private String label;
	
	private ZwaveMode(String label) {
		this.label = label;
	}
	
	@Override
	public final String toString() {
		return this.label;
	}

	public static ZwaveMode fromString(String in) {
		if (in != null) {
			for(final ZwaveMode m : values()) {
				if (in.equals(m.label)) {
					return m;
				}
			}
		}
		return NORMAL;
	}

}
