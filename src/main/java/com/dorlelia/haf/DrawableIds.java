/*
 * Integer resource identifier for the icon drawable, kept as a compile-time constant.
 */
package com.dorlelia.haf;

public final class DrawableIds {
	public static final int icon = 0x7f02008b;
}
