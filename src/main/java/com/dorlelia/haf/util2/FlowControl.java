package com.dorlelia.haf.util2;

/**
 * Flow control of a serial line.
 */
public final class FlowControl {
	public static final int NONE = 0;
	public static final int RTS_CTS = 1;

	private FlowControl() {
	}
}
