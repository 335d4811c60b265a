package com.dorlelia.haf.zwave.command2;

/**
 * <pre>
 * Action byte of the schedule set frames.
 * </pre>
 */
public enum ScheduleAction {
	/**
	 * The value is the action byte sent in the schedule set frames.
	 */
	ERASE(0x00),
	MODIFY(0x01);
	
	final byte value;
	
	ScheduleAction(int value) {
		this.value = (byte) value;
	}
}
