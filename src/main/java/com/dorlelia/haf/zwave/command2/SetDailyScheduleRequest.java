/*
 * Encodes the daily repeating schedule that DoorLockSchedule.setDailySchedule stores as params
 * into a ten-byte command 78/3 frame: class, command, action, user, slot, weekday, then start and
 * stop hour and minute.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

/**
 * <pre>
 * Command class 78, command 3
 * Instruct the node to configure user slot daily repeating.
 * </pre>
 */
final class SetDailyScheduleRequest extends WaitCommand
{
	SetDailyScheduleRequest(
			DoorLockSchedule owner,
			Callback callback) {
		super(owner, callback);
	}

	@Override
	public final Frame attemptAgain() {
		// The action and weekDay params must be enum values; a null one throws when its value
		// field is read below.
		ScheduleAction action = (ScheduleAction) getParam("action");
				
		int userId = (Integer) getParam("identifier");
		int slotId = (Integer) getParam("slotId");
		
		WeekDay weekDay = (WeekDay) getParam("weekDay");
		int startHour = (Integer) getParam("startHour");
		int startMinute = (Integer)  getParam("startMinute");
		int stopHour = (Integer) getParam("stopHour");
		int stopMinute = (Integer) getParam("stopMinute");
		
		Frame frame = new Frame(10);
		frame.putByte((byte) 78);
		frame.putByte((byte) 3);
		
		frame.putByte(action.value);
		
		frame.putByte((byte) userId);
		frame.putByte((byte) slotId);
		// WeekDay.NOT_SET is sent as 0xFF.
		frame.putByte(weekDay.value);
		frame.putByte((byte) startHour);
		frame.putByte((byte) startMinute);
		frame.putByte((byte) stopHour);
		frame.putByte((byte) stopMinute);
		
		return(frame);
	}
}
