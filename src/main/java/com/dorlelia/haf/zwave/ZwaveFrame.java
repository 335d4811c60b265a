package com.dorlelia.haf.zwave;

/**
 * One Serial API frame. A data frame (SOF) is sent as SOF, length, payload, checksum, where the
 * payload is message type, function id and parameters, the length counts the payload and the
 * checksum, and the checksum is 0xFF xor the length and payload bytes. ACK, NAK and CAN are one byte.
 */
public final class ZwaveFrame {
	private final FrameType type;
	private final byte[] payload;

	public ZwaveFrame(FrameType type) {
		this(type, null);
	}

	public ZwaveFrame(FrameType type, byte[] payload) {
		this.type = type;
		this.payload = payload;
	}

	/** A data frame with the given payload. */
	public ZwaveFrame(byte[] payload) {
		this(FrameType.SOF, payload);
	}

	public final FrameType getType() {
		return type;
	}

	public final byte[] getPayload() {
		return payload;
	}

	/** Throws IllegalArgumentException when the type byte is neither REQ nor RES. */
	public final MessageType getMessageType() {
		if (payload == null || payload.length < 1)
			throw new IllegalArgumentException("no message type");
		return MessageType.fromCode(payload[0]);
	}

	public final byte getFunctionId() {
		return (payload == null || payload.length < 2) ? 0 : payload[1];
	}

	/** The byte after the function id: the callback id of a callback request. */
	public final byte getFirstParam() {
		return (payload == null || payload.length < 3) ? 0 : payload[2];
	}

	public final byte[] toBytes() {
		if (type != FrameType.SOF)
			return new byte[] { type.getCode() };
		byte[] out = new byte[payload.length + 3];
		out[0] = FrameType.SOF.getCode();
		out[1] = (byte) (payload.length + 1);
		System.arraycopy(payload, 0, out, 2, payload.length);
		out[out.length - 1] = checksum(out, 1, payload.length + 1);
		return out;
	}

	/** 0xFF xor the count bytes of data from start. */
	public static byte checksum(byte[] data, int start, int count) {
		byte sum = (byte) 0xFF;
		for (int i = start; i < start + count; i++)
			sum ^= data[i];
		return sum;
	}
}
