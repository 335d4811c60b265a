/*
 * Reporting period for ElectricMeter. It is written to JSON as its lowercase label and read back
 * with fromLabel.
 */
package com.dorlelia.bagon.controller;

public enum Period {

	DAILY("daily"), WEEKLY("weekly"), MONTHLY("monthly");

	private String label;

	Period(String label) {
		this.label = label;
	}

	@Override
	public final String toString() {
		return label;
	}

	/**
	 * Null or unknown labels fall back to DAILY. "Daily" also falls back, because matching is
	 * case-sensitive.
	 */
	public static Period fromLabel(String label) {
		if (label != null) {
			for (Period period : Period.values()) {
				if (label.equals(period.label)) {
					return period;
				}
			}
		}

		return DAILY;
	}
}
