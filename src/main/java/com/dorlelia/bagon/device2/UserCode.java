package com.dorlelia.bagon.device2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dorlelia.bagon.controller.Weekday;

/**
 * Holds one door-lock user-code slot, built from that slot's entry in the "user_codes" JSON. The
 * constructor reads every key. updateFrom merges a later entry and keeps any values whose keys are
 * absent. The time windows are stored as UTC strings, in the form DoorLock sends them.
 * getWeeklyWindow and getDailyWindow turn them back into local time by adding the zone offset,
 * which reverses the subtraction in DoorLock.
 */
public final class UserCode
{
	final DoorLock owner;
	private String slot;
	private String name;
	private String code;
	private ScheduleMode mode;
	private String weeklyTime;
	private final TreeSet repeatDays;
	private String dailySchedule;

	public UserCode(DoorLock doorLock, String slotKey, JSONObject json)
	{
		// These defaults are overwritten below, except where a key is missing, in which case
		// optString already yields "".
		slot = "";
		name = "";
		code = "";
		weeklyTime = "";
		repeatDays = new TreeSet();
		dailySchedule = "";
		owner = doorLock;
		slot = slotKey;
		name = json.optString("name");
		code = json.optString("code");
		// A missing or unknown mode becomes ANYTIME.
		mode = ScheduleMode.fromLabel(json.optString("mode", "anytime"));
		JSONObject weekly = json.optJSONObject("weekly");
		if (weekly != null)
		{
			weeklyTime = weekly.optString("time");
			JSONArray repeat = weekly.optJSONArray("repeat");
			if (repeat != null)
			{
				for (int i = 0; i < repeat.length(); i++)
				{
					// The set starts empty here, so only the days listed in the JSON are present.
					repeatDays.add(Weekday.fromValue(repeat.optInt(i)));
				}

			}
		}
		dailySchedule = json.optString("daily");
	}

	public final void updateFrom(JSONObject json)
	{
		name = json.optString("name", name);
		code = json.optString("code", code);
		// When "mode" is absent, the current label is passed back through fromLabel and stays the
		// same.
		mode = ScheduleMode.fromLabel(json.optString("mode", mode.toString()));
		JSONObject weekly = json.optJSONObject("weekly");
		if (weekly != null)
		{
			weeklyTime = weekly.optString("time", weeklyTime);
			JSONArray repeat = weekly.optJSONArray("repeat");
			if (repeat != null)
			{
				// Clears the days before adding, so a new repeat list replaces the old one instead
				// of being merged with it.
				repeatDays.clear();
				for (int i = 0; i < repeat.length(); i++)
				{
					Weekday weekday = Weekday.fromValue(repeat.optInt(i));
					repeatDays.add(weekday);
				}

			}
		}
		dailySchedule = json.optString("daily", dailySchedule);
	}

	public final String getSlot()
	{
		return slot;
	}

	public final String getName()
	{
		return name;
	}

	public final String getCode()
	{
		return code;
	}

	public final ScheduleMode getMode()
	{
		return mode;
	}

	/**
	 * Requires weeklyTime in "HHmm-HHmm" form, which is set for weekly codes. Both ends use the
	 * offset on a fixed reference day. For example, a stored "0630-1500" in a zone at UTC+2 gives
	 * "0830-1700".
	 */
	public final String getWeeklyWindow()
	{
		String window = weeklyTime;
		GregorianCalendar start = new GregorianCalendar(2014, 8, 9, Integer.parseInt(window.substring(0, 2)), Integer.parseInt(window.substring(2, 4)));
		GregorianCalendar end = new GregorianCalendar(2014, 8, 9, Integer.parseInt(window.substring(5, 7)), Integer.parseInt(window.substring(7, 9)));
		long startMillis = start.getTimeInMillis();
		long endMillis = end.getTimeInMillis();
		int offset = TimeZone.getDefault().getOffset(startMillis);
		SimpleDateFormat format = new SimpleDateFormat("HHmm");
		// shift from UTC to local time
		Date startDate = new Date();
		startDate.setTime(startMillis + offset);
		Date endDate = new Date();
		endDate.setTime(endMillis + offset);
		return format.format(startDate) + "-" + format.format(endDate);
	}

	public final TreeSet getRepeatDays()
	{
		// Returns the live set, so changes made by the caller alter this code's days.
		return repeatDays;
	}

	/**
	 * Requires dailySchedule as two 13-character "yyyyMMdd'T'HHmm" stamps joined by "-". Each end
	 * gets the offset in effect at its own instant, matching the way DoorLock.addDailyUserCode
	 * builds the string.
	 */
	public final String getDailyWindow()
	{
		String window = dailySchedule;
		GregorianCalendar start = new GregorianCalendar(Integer.parseInt(window.substring(0, 4)), Integer.parseInt(window.substring(4, 6)) - 1, Integer.parseInt(window.substring(6, 8)), Integer.parseInt(window.substring(9, 11)), Integer.parseInt(window.substring(11, 13)));
		GregorianCalendar end = new GregorianCalendar(Integer.parseInt(window.substring(14, 18)), Integer.parseInt(window.substring(18, 20)) - 1, Integer.parseInt(window.substring(20, 22)), Integer.parseInt(window.substring(23, 25)), Integer.parseInt(window.substring(25, 27)));
		long startMillis = start.getTimeInMillis();
		long endMillis = end.getTimeInMillis();
		int startOffset = TimeZone.getDefault().getOffset(startMillis);
		int endOffset = TimeZone.getDefault().getOffset(endMillis);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmm");
		// shift from UTC to local time
		Date startDate = new Date();
		startDate.setTime(startMillis + startOffset);
		Date endDate = new Date();
		endDate.setTime(endMillis + endOffset);
		return format.format(startDate) + "-" + format.format(endDate);
	}
}
