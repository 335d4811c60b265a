package com.dorlelia.bagon.activity.devmgmt;

/**
 * Which end of a passcode's date or time range a picker sets.
 */
final class DateTimeField {
	static final int START = 1;
	static final int END = 2;

	private DateTimeField() {
	}

	static int[] values() {
		return new int[] { START, END };
	}
}
