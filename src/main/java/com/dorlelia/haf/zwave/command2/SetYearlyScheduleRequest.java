/*
 * Encodes the yearly schedule params that DoorLockSchedule.setYearlySchedule stores, with slotId
 * fixed there at 1, into a fifteen-byte command 78/6 frame: class, command, action, user, slot,
 * then year, month, day, hour and minute for start and for stop.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

/**
 * <pre>
 * Command class 78, command 6
 * </pre>
 */
final class SetYearlyScheduleRequest extends WaitCommand
{
	SetYearlyScheduleRequest(
			DoorLockSchedule owner,
			Callback callback) {
		super(owner, callback);
	}

	@Override
	public final Frame attemptAgain() {
		ScheduleAction action = (ScheduleAction) getParam("action");
		
		int userId = (Integer) getParam("identifier");
		int slotId = (Integer) getParam("slotId");
		
		int startYearNumber = (Integer) getParam("startYear");
		int startMonthNumber = (Integer) getParam("startMonth");
		int startDayNumber = (Integer) getParam("startDay");
		int startHour = (Integer) getParam("startHour");
		int startMinute = (Integer) getParam("startMinute");
		
		int stopYearNumber = (Integer) getParam("stopYear");
		int stopMonthNumber = (Integer) getParam("stopMonth");
		int stopDayNumber = (Integer) getParam("stopDay");
		int stopHour = (Integer) getParam("stopHour");
		int stopMinute = (Integer) getParam("stopMinute");
		
		Frame frame = new Frame(15);
		frame.putByte((byte) 78);
		frame.putByte((byte) 6);
		
		// A null action param throws here when its value field is read.
		frame.putByte(action.value);
		
		frame.putByte((byte) userId);
		frame.putByte((byte) slotId);
		
		// Years go out as one byte, so only 0 to 255 pass unchanged; a year number of 300 would
		// arrive as 44.
		frame.putByte((byte) startYearNumber);
		frame.putByte((byte) startMonthNumber);
		frame.putByte((byte) startDayNumber);
		
		frame.putByte((byte) startHour);
		frame.putByte((byte) startMinute);
		
		frame.putByte((byte) stopYearNumber);
		frame.putByte((byte) stopMonthNumber);
		frame.putByte((byte) stopDayNumber);
		
		frame.putByte((byte) stopHour);
		frame.putByte((byte) stopMinute);
		
		return(frame);
	}
}
