package com.dorlelia.bagon.activity.scene;

/**
 * Which range of the time duration trigger a picker edits: the dated duration or the weekly
 * schedule. The values are 1-based, as ScheduleSwitchMaps indexes its tables with value - 1.
 */
final class TimeDurationPickKind {
	static final int DURATION = 1;
	static final int SCHEDULE = 2;

	private TimeDurationPickKind() {
	}

	static int[] values() {
		return new int[] { DURATION, SCHEDULE };
	}
}
