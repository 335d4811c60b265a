/*
 * Indicator colors, each pairing an RGB value used by callers with a byte code sent to the
 * controller.
 */
package com.dorlelia.haf.startup;

public enum IndicatorColor {
	Black(0x000000, (byte)0x00),
	Blue(0x0000FF, (byte)0x01),
	Green(0x00FF00, (byte)0x02),
	Cyan(0x00FFFF, (byte)0x03),
	Magenta(0xFF00FF, (byte)0x05),
	Yellow(0xFFFF00, (byte)0x06),
	White(0xFFFFFF, (byte)0x07);

	private int value;
	private byte code;

	private IndicatorColor(int value, byte code) {
		this.value = value;
		this.code = code;
	}

	public int getValue() {
		return value;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Looks up by exact RGB value, e.g. 0x00FF00 gives Green; any other value throws
	 * IllegalArgumentException.
	 */
	public static IndicatorColor fromValue(int value) {
		IndicatorColor result = null;

		for (IndicatorColor color: values()) {
			if (color.value == value) {
				result = color;
				break;
			}
		}

		if (result == null)
			throw new IllegalArgumentException("invalid value");
		else
			return result;
	}
}
