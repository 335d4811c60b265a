/*
 * Integer resource identifiers for three padding sizes, kept as compile-time constants.
 */
package com.dorlelia.haf;

public final class DimenIds {
	public static final int paddingSmall = 0x7f07028b;
	public static final int paddingMedium = 0x7f07028c;
	public static final int paddingLarge = 0x7f07028d;
}
