package com.dorlelia.haf.zwave;

import java.net.ProtocolException;

/**
 * Assembles frames from the bytes read off the stick. Bytes that start no frame are dropped; a
 * data frame whose checksum does not match is dropped and reported with a ProtocolException.
 */
final class FrameParser {
	private byte[] buffer = new byte[512];
	private int count;

	final void feed(byte[] data, int length) {
		if (count + length > buffer.length) {
			byte[] bigger = new byte[Math.max(buffer.length * 2, count + length)];
			System.arraycopy(buffer, 0, bigger, 0, count);
			buffer = bigger;
		}
		System.arraycopy(data, 0, buffer, count, length);
		count += length;
	}

	/** The next complete frame, or null when the buffered bytes hold none yet. */
	final ZwaveFrame readFrame() throws ProtocolException {
		while (count > 0) {
			FrameType type = FrameType.fromCode(buffer[0]);
			if (type == null) {
				drop(1);
				continue;
			}
			if (type != FrameType.SOF) {
				drop(1);
				return new ZwaveFrame(type);
			}
			if (count < 2)
				return null;
			int length = buffer[1] & 0xFF;
			if (length < 3) {
				drop(1);
				continue;
			}
			if (count < length + 2)
				return null;
			byte[] payload = new byte[length - 1];
			System.arraycopy(buffer, 2, payload, 0, payload.length);
			byte expected = ZwaveFrame.checksum(buffer, 1, length);
			byte actual = buffer[length + 1];
			drop(length + 2);
			if (expected != actual)
				throw new ProtocolException("checksum error");
			return new ZwaveFrame(payload);
		}
		return null;
	}

	private void drop(int n) {
		System.arraycopy(buffer, n, buffer, 0, count - n);
		count -= n;
	}
}
