package com.dorlelia.haf.util2;

/**
 * Stop bits of a serial line.
 */
public final class StopBits {
	public static final int ONE = 1;
	public static final int TWO = 2;

	private StopBits() {
	}
}
