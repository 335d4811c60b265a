package com.dorlelia.haf.zwave;

/**
 * Type byte of a data frame: a request (host to stick, or an unsolicited callback) or a response.
 */
public enum MessageType {
	REQ((byte) 0x00),
	RES((byte) 0x01);

	private final byte code;

	MessageType(byte code) {
		this.code = code;
	}

	public byte getCode() {
		return code;
	}

	/** Throws IllegalArgumentException for a byte that is neither REQ nor RES. */
	public static MessageType fromCode(byte b) {
		for (MessageType t : values())
			if (t.code == b)
				return t;
		throw new IllegalArgumentException("invalid message type " + b);
	}
}
