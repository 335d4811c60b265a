package com.dorlelia.haf.zwave;

/**
 * First byte of a Serial API frame: a data frame (SOF) or one of the one-byte answers.
 */
public enum FrameType {
	SOF((byte) 0x01),
	ACK((byte) 0x06),
	NAK((byte) 0x15),
	CAN((byte) 0x18);

	private final byte code;

	FrameType(byte code) {
		this.code = code;
	}

	public byte getCode() {
		return code;
	}

	/** The type whose code is b, or null for any other byte. */
	public static FrameType fromCode(byte b) {
		for (FrameType t : values())
			if (t.code == b)
				return t;
		return null;
	}
}
