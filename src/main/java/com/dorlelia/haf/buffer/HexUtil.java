package com.dorlelia.haf.buffer;

/**
 * Hex text of byte arrays, as the Z-Wave stack logs frames and reads network keys.
 */
public final class HexUtil {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	private HexUtil() {
	}

	/** Two upper-case digits a byte, no separators; "" for null. */
	public static String toHex(byte[] data) {
		if (data == null)
			return "";
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data)
			sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
		return sb.toString();
	}

	/** Same digits as toHex, a space between bytes. */
	public static String toHexString(byte[] data) {
		if (data == null)
			return "";
		StringBuilder sb = new StringBuilder(data.length * 3);
		for (int i = 0; i < data.length; i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
		}
		return sb.toString();
	}

	/** Reads pairs of hex digits; spaces are skipped. */
	public static byte[] fromHex(String hex) {
		String digits = hex.replace(" ", "");
		if (digits.length() % 2 != 0)
			throw new IllegalArgumentException("odd number of hex digits");
		byte[] out = new byte[digits.length() / 2];
		for (int i = 0; i < out.length; i++)
			out[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		return out;
	}
}
