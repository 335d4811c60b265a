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
 * One user code slot of a DoorLock, parsed from that slot's JSON object.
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

	public UserCode(DoorLock doorlock, String s, JSONObject jsonobject)
	{
		slot = "";
		name = "";
		code = "";
		weeklyTime = "";
		repeatDays = new TreeSet();
		dailySchedule = "";
		owner = doorlock;
		slot = s;
		name = jsonobject.optString("name");
		code = jsonobject.optString("code");
		// An unknown or missing mode falls back to ANYTIME.
		mode = ScheduleMode.fromLabel(jsonobject.optString("mode", "anytime"));
		JSONObject jsonobject1 = jsonobject.optJSONObject("weekly");
		if (jsonobject1 != null)
		{
			weeklyTime = jsonobject1.optString("time");
			JSONArray jsonarray = jsonobject1.optJSONArray("repeat");
			if (jsonarray != null)
			{
				for (int i = 0; i < jsonarray.length(); i++)
				{
					repeatDays.add(Weekday.fromValue(jsonarray.optInt(i)));
				}

			}
		}
		dailySchedule = jsonobject.optString("daily");
	}

	/**
	 * Only keys present in the update overwrite fields; a "repeat" array replaces the whole day
	 * set.
	 */
	public final void updateFrom(JSONObject jsonobject)
	{
		name = jsonobject.optString("name", name);
		code = jsonobject.optString("code", code);
		mode = ScheduleMode.fromLabel(jsonobject.optString("mode", mode.toString()));
		JSONObject jsonobject1 = jsonobject.optJSONObject("weekly");
		if (jsonobject1 != null)
		{
			weeklyTime = jsonobject1.optString("time", weeklyTime);
			JSONArray jsonarray = jsonobject1.optJSONArray("repeat");
			if (jsonarray != null)
			{
				repeatDays.clear();
				for (int i = 0; i < jsonarray.length(); i++)
				{
					Weekday weekday = Weekday.fromValue(jsonarray.optInt(i));
					repeatDays.add(weekday);
				}

			}
		}
		dailySchedule = jsonobject.optString("daily", dailySchedule);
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
	 * Converts the stored UTC "HHmm-HHmm" back to local time; throws if weeklyTime is shorter than
	 * 9 characters, including when empty.
	 */
	public final String getWeeklyWindow()
	{
		String s = weeklyTime;
		GregorianCalendar gregoriancalendar = new GregorianCalendar(2014, 8, 9, Integer.parseInt(s.substring(0, 2)), Integer.parseInt(s.substring(2, 4)));
		GregorianCalendar gregoriancalendar1 = new GregorianCalendar(2014, 8, 9, Integer.parseInt(s.substring(5, 7)), Integer.parseInt(s.substring(7, 9)));
		long l = gregoriancalendar.getTimeInMillis();
		long l1 = gregoriancalendar1.getTimeInMillis();
		int i = TimeZone.getDefault().getOffset(l);
		SimpleDateFormat simpledateformat = new SimpleDateFormat("HHmm");
		// shift from UTC to local time
		Date date = new Date();
		// Adding the offset undoes the shift applied when sending: at UTC+9, 0000 becomes 0900.
		date.setTime(l + i);
		Date date1 = new Date();
		date1.setTime(l1 + i);
		return simpledateformat.format(date) + "-" + simpledateformat.format(date1);
	}

	/**
	 * Returns the live set, so changes by the caller affect this code.
	 */
	public final TreeSet getRepeatDays()
	{
		return repeatDays;
	}

	/**
	 * Throws if the stored daily string is not the full 27-character
	 * "yyyyMMdd'T'HHmm-yyyyMMdd'T'HHmm" form.
	 */
	public final String getDailyWindow()
	{
		String s = dailySchedule;
		GregorianCalendar gregoriancalendar = new GregorianCalendar(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)) - 1, Integer.parseInt(s.substring(6, 8)), Integer.parseInt(s.substring(9, 11)), Integer.parseInt(s.substring(11, 13)));
		GregorianCalendar gregoriancalendar1 = new GregorianCalendar(Integer.parseInt(s.substring(14, 18)), Integer.parseInt(s.substring(18, 20)) - 1, Integer.parseInt(s.substring(20, 22)), Integer.parseInt(s.substring(23, 25)), Integer.parseInt(s.substring(25, 27)));
		long l = gregoriancalendar.getTimeInMillis();
		long l1 = gregoriancalendar1.getTimeInMillis();
		int i = TimeZone.getDefault().getOffset(l);
		int i1 = TimeZone.getDefault().getOffset(l1);
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd'T'HHmm");
		// shift from UTC to local time
		Date date = new Date();
		date.setTime(l + i);
		Date date1 = new Date();
		date1.setTime(l1 + i1);
		return simpledateformat.format(date) + "-" + simpledateformat.format(date1);
	}
}
