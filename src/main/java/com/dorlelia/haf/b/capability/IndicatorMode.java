package com.dorlelia.haf.b.capability;

/**
 * Indicator property keys: COLOR and BLINK.
 */
public enum IndicatorMode {
	COLOR, BLINK
}
