/*
 * Chain step that turns a "daily" begin-end string from the schedule JSON into a yearly schedule
 * for one slot. It parses both time stamps, shifts them by the lock's time-zone offset, and sends
 * year, month, day, hour and minute for the begin and for the end. When the string is too short or
 * a stamp will not parse, the step fails with a one-hour value and nothing is sent.
 */
package com.dorlelia.haf.zwave.node.generic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.ScheduleAction;

import org.json.JSONObject;

final class SetDailyScheduleRequest extends TaskStep
{
	final GenericDoorLock lock;
	final JSONObject schedule;
	final String slotNumber;

	SetDailyScheduleRequest(GenericDoorLock lock, String name, JSONObject schedule, String slotNumber)
	{
		super(name);

		this.lock = lock;
		this.schedule = schedule;
		this.slotNumber = slotNumber;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) {
		String dailyString = schedule.optString("daily");
		String scheduledTime[] = {"", ""};
		// Needs two "yyyyMMdd'T'HHmm" stamps (13 chars each) plus a separator, so 27 chars
		// minimum; anything shorter fails the step with 3 600 000 (one hour) instead of sending.
		if (dailyString.length() < 27) {
			callback.fail(60 * 60 * 1000);
			return;
		} else {
			// Splitting on '-' puts the begin stamp at index 0 and the end stamp at index 1; any
			// later pieces are ignored.
			scheduledTime = dailyString.split("-");
		}
		
		Date beginDate = null;
		Date endDate = null;
		// The format parses in the default time zone, which is also the zone the Calendars below
		// use.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmm");

		try {
			beginDate = format.parse(scheduledTime[0]);
			endDate = format.parse(scheduledTime[1]);
		} catch (ParseException e) {
			e.printStackTrace();
			callback.fail(60 * 60 * 1000);
			return;
		}
		Calendar beginTime = Calendar.getInstance();
		beginTime.setTime(beginDate);
		Calendar endTime = Calendar.getInstance();
		endTime.setTime(endDate);

		long beginMillis = beginTime.getTimeInMillis();
		long endMillis = endTime.getTimeInMillis();

		long millis = GenericDoorLock.offsetMillis(lock.timeZoneHour,  lock.timeZoneMinute);

		// Mode value 0 adds the offset, 1 subtracts it, and any other value keeps the parsed
		// times; if offsetMillis gives 3 600 000, mode 0 turns 09:30 into 10:30.
		if (lock.timeZoneMode.value == 0) {
			beginMillis = beginMillis + millis;
			endMillis = endMillis + millis;
		} else if (lock.timeZoneMode.value == 1) {
			beginMillis = beginMillis - millis;
			endMillis = endMillis - millis;
		}

		beginTime.setTimeInMillis(beginMillis);
		endTime.setTimeInMillis(endMillis);

		// Years are sent as an offset from 2000, and months are raised by one because Calendar
		// counts January as zero.
		int YearBT = beginTime.get(Calendar.YEAR) - 2000;
		int MonthBT = beginTime.get(Calendar.MONTH) + 1;
		int DayBT = beginTime.get(Calendar.DATE);
		int HourBT = beginTime.get(Calendar.HOUR_OF_DAY);
		int MinuteBT = beginTime.get(Calendar.MINUTE);

		int YearET = endTime.get(Calendar.YEAR) - 2000;
		int MonthET = endTime.get(Calendar.MONTH) + 1;
		int DayET = endTime.get(Calendar.DATE);
		int HourET = endTime.get(Calendar.HOUR_OF_DAY);
		int MinuteET = endTime.get(Calendar.MINUTE);

		lock.scheduleCc.setYearlySchedule(ScheduleAction.MODIFY, Integer.parseInt(slotNumber), 
				YearBT, MonthBT, DayBT, HourBT, MinuteBT, YearET, MonthET, DayET, HourET, MinuteET,	callback);
	}
}
