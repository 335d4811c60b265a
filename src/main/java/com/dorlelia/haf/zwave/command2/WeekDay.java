/*
 * Maps schedule weekday bytes both ways; NOT_SET holds byte -1, matching a received 0xFF.
 */
package com.dorlelia.haf.zwave.command2;

public enum WeekDay {
	SUNDAY(0x00),
	MONDAY(0x01),
	TUESDAY(0x02),
	WEDNESDAY(0x03),
	THURSDAY(0x04),
	FRIDAY(0x05),
	SATURDAY(0x06),
	NOT_SET(0xFF);
	
	final byte value;
	
	WeekDay(int value) {
		this.value = (byte) value; 
	}

	/**
	 * Unknown bytes throw, so onDailySchedule throws before calling its listener.
	 */
	public static WeekDay fromValue(byte value) {
		for(WeekDay weekDay : WeekDay.values())
			if (weekDay.value == value)
				return(weekDay);
		
		throw(new IllegalArgumentException("no such doorlock week day status"));
	}	
	
	/**
	 * Sign-extends, so NOT_SET yields -1, not 255.
	 */
	public static int toByte(WeekDay weekDay) {
		return(weekDay.value);
	}
}
