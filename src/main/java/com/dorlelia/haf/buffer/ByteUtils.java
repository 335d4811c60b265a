package com.dorlelia.haf.buffer;

/**
 * Big-endian numbers in byte arrays, as Z-Wave command classes and the camera protocols carry them.
 */
public final class ByteUtils {
	private ByteUtils() {
	}

	/** Reads length bytes (1 to 4) from offset as an unsigned big-endian number. */
	public static int readUnsigned(byte[] data, int offset, int length) {
		int value = 0;
		for (int i = 0; i < length; i++)
			value = (value << 8) | (data[offset + i] & 0xFF);
		return value;
	}

	/** Reads length bytes (1 to 4) from offset as a two's-complement big-endian number. */
	public static int readSigned(byte[] data, int offset, int length) {
		int value = readUnsigned(data, offset, length);
		int shift = 32 - 8 * length;
		return shift <= 0 ? value : (value << shift) >> shift;
	}

	/** The four bytes of value, most significant first. */
	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	/** A one-byte array. */
	public static byte[] byteToBytes(byte value) {
		return new byte[] { value };
	}
}
