package com.dorlelia.bagon.activity.scene;

/**
 * Which end of a time range a picker sets. The values are 1-based, as ScheduleSwitchMaps indexes
 * its tables with value - 1.
 */
final class RangeBound {
	static final int START = 1;
	static final int END = 2;

	private RangeBound() {
	}

	static int[] values() {
		return new int[] { START, END };
	}
}
