package com.dorlelia.haf.buffer;

/**
 * Fixed-capacity byte buffer filled in chunks and read back whole. A write larger than the free
 * space keeps only what fits.
 */
public final class RingBuffer {
	private final byte[] data;
	private int head;
	private int count;

	public RingBuffer(int capacity) {
		this.data = new byte[capacity];
		this.head = 0;
		this.count = 0;
	}

	// appends the first length bytes of source; answers how many were stored
	public final int write(byte[] source, int length) {
		int stored = Math.min(length, data.length - count);
		for (int i = 0; i < stored; i++) {
			data[(head + count + i) % data.length] = source[i];
		}
		count += stored;
		return stored;
	}

	public final int size() {
		return count;
	}

	// copies every stored byte into target, oldest first, without removing them
	public final int peekAll(byte[] target) {
		int n = Math.min(count, target.length);
		for (int i = 0; i < n; i++) {
			target[i] = data[(head + i) % data.length];
		}
		return n;
	}
}
