package com.dorlelia.haf.util2;

/**
 * Parity of a serial line.
 */
public final class Parity {
	public static final int NONE = 0;
	public static final int ODD = 1;
	public static final int EVEN = 2;

	private Parity() {
	}
}
