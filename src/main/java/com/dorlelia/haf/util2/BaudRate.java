package com.dorlelia.haf.util2;

/**
 * Line rates a serial driver accepts; each constant is its rate in bits per second.
 */
public final class BaudRate {
	public static final int B0 = 0;
	public static final int B75 = 75;
	public static final int B150 = 150;
	public static final int B300 = 300;
	public static final int B600 = 600;
	public static final int B1200 = 1200;
	public static final int B1800 = 1800;
	public static final int B2400 = 2400;
	public static final int B4800 = 4800;
	public static final int B9600 = 9600;
	public static final int B19200 = 19200;
	public static final int B38400 = 38400;
	public static final int B57600 = 57600;
	public static final int B115200 = 115200;
	public static final int B230400 = 230400;
	public static final int B460800 = 460800;
	public static final int B614400 = 614400;
	public static final int B921600 = 921600;
	public static final int B1228800 = 1228800;
	public static final int B2457600 = 2457600;
	public static final int B3000000 = 3000000;
	public static final int B6000000 = 6000000;

	private BaudRate() {
	}
}
