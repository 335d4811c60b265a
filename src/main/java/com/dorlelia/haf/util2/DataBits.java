package com.dorlelia.haf.util2;

/**
 * Data bits per character of a serial line.
 */
public final class DataBits {
	public static final int BITS_5 = 5;
	public static final int BITS_6 = 6;
	public static final int BITS_7 = 7;
	public static final int BITS_8 = 8;

	private DataBits() {
	}
}
