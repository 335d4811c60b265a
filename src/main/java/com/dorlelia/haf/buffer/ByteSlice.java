package com.dorlelia.haf.buffer;

/**
 * A view on a range of a byte array, without copying; the camera stream packets are built from
 * such views.
 */
public final class ByteSlice {
	private final byte[] data;
	private final int offset;
	private final int length;

	public ByteSlice(byte[] data) {
		this(data, 0, data.length);
	}

	private ByteSlice(byte[] data, int offset, int length) {
		this.data = data;
		this.offset = offset;
		this.length = length;
	}

	public final int getLength() {
		return length;
	}

	/**
	 * The part starting at start (relative to this view) with the given length.
	 */
	public final ByteSlice slice(int start, int length) {
		return new ByteSlice(data, offset + start, length);
	}

	public final void copyTo(byte[] dest, int destOffset) {
		System.arraycopy(data, offset, dest, destOffset, length);
	}
}
