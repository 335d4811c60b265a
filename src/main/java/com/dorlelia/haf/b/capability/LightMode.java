package com.dorlelia.haf.b.capability;

/**
 * Property keys for lights: OPER, BRIGHT and XY.
 */
public enum LightMode {
	OPER, BRIGHT, XY
}
