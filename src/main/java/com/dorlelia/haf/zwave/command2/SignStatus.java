package com.dorlelia.haf.zwave.command2;

/**
 * <pre>
 * Sign bit of the values in the slot status report.
 * </pre>
 */
public enum SignStatus {
	PLUS(0x00),
	MINUS(0x01);
	
	public final byte value;
	
	SignStatus(int value) {
		this.value = (byte) value;
	}
		
	/**
	 * Only 0 and 1 are accepted; any other value throws IllegalArgumentException.
	 */
	public static SignStatus fromValue(byte value) {
		for(SignStatus ss: SignStatus.values())
			if (ss.value == value)
				return(ss);
		
		throw(new IllegalArgumentException("no such doorlock sign status"));		
	}
}
