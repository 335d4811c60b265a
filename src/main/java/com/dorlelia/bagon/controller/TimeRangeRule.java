/*
 * Builds and edits the JSON for a Scene trigger that is active over a time range. The range is
 * either a dated daily range or a weekly HHmm range on chosen weekdays. Range times are shifted by
 * the offset of the zone given to setTimeZone: the setters subtract it and the getters add it.
 * setTimeZone must therefore run before any range getter or setter. The JSON constructor loads an
 * existing trigger, and submit sends the JSON to the Scene as an add or an update depending on
 * whether an id is known.
 */
package com.dorlelia.bagon.controller;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.Trigger;
import com.dorlelia.bagon.scene.TriggerType;
import com.dorlelia.bagon.service.Task;

public final class TimeRangeRule implements Trigger {

	private static String LOG_TAG = "bagon";

	private Scene scheduler;
	private TreeSet repeatDays;
	private JSONObject json;

	private String scheduleId = "";
	
	private int group = 0;
	
	private String dailyRange = "";

	private String weeklyRange = "";
	
	private String mode = "";
	
	/**
	 * Stays null until setTimeZone runs, and every range getter and setter calls getOffset on it.
	 */
	private TimeZone timeZone;

	private boolean daily;
	
	@Override
	@SuppressWarnings("unchecked")
	public final int compareTo(Object another) {
		Trigger other = (Trigger) another;
		return group > other.getPriority() ? 1
				: group < other.getPriority() ? -1 : 0;
	}

	public TimeRangeRule (Scene scene) {
		this.scheduler = scene;
		repeatDays = new TreeSet();
		json = new JSONObject();
		try {
			json.put("type", TriggerType.TIME_DURATION.toString());
			json.put("group", group);
		} catch (JSONException e) {
		}
	}

    @SuppressWarnings("unchecked")
	public TimeRangeRule (JSONObject duration, Scene scene) {
        this (scene);
        scheduleId = duration.optString ("id");
        group = duration.optInt ("group");
		mode = duration.optString ("mode");
		// Without a "mode" key, a "weekly" object in the JSON selects weekly mode; otherwise the
		// mode is daily.
		if (mode.isEmpty()) {
			mode = duration.has ("weekly") ? "weekly" : "daily";
		}
		
		if (mode.equals ("weekly")) {
	        JSONObject weekly = duration.optJSONObject ("weekly");
	        daily = false;
	        weeklyRange = weekly.optString ("time");
	        JSONArray days = weekly.optJSONArray ("repeat");
	        if (days != null) {
	            // Unknown day numbers become SUN, and the TreeSet drops duplicates.
	            for (int i = 0; i < days.length(); i++) {
	                Weekday weekday = Weekday.fromValue (days.optInt (i));
	                repeatDays.add (weekday);
	            }
	        }
		} else if (mode.equals ("daily")) {
			daily = true;
			dailyRange = duration.optString ("daily");
		}
		
        // Only id, group and mode are written here; the "daily" and "weekly" keys come from the
        // range setters.
        try {
        	json.put ("id", scheduleId);
            json.put ("group", group);
			json.put("mode", mode);
        } catch (JSONException e) {
        	Log.e (LOG_TAG, "invalid update message", e);
        }
    }
    
    public final String getId() {
    	return scheduleId;
    }
    
    public final int getPriority() {
    	return group;
    }
    
    public final void setGroup (int group) {
    	this.group = group;
    	try {
    		json.put ("group", group);
    	} catch (JSONException e) {
    		Log.e (LOG_TAG, "invalid update message", e);
    	}
    }
    
    public final String getDailyRange() {
    	// yyyyMMddTHHmm-yyyyMMddTHHmm format
    	String range = dailyRange;
		// Fixed character positions: 0–3 are the year, 4–5 the month (minus 1, because Calendar
		// months start at 0), 6–7 the day, 9–10 the hour and 11–12 the minute. The T sits at 8 and
		// the dash at 13, so the end time starts at 14.
		int year = Integer.parseInt (range.substring (0, 4));
		int month = Integer.parseInt (range.substring (4, 6)) - 1;
		int day = Integer.parseInt (range.substring (6, 8));
		int hour = Integer.parseInt (range.substring (9, 11));
		int minute = Integer.parseInt (range.substring (11, 13));
		// The calendar is built in the device's default zone, which the formatter below also uses.
		// The two cancel, so only the added offset shifts the result.
		Calendar start = new GregorianCalendar (year, month, day, hour, minute);
		year = Integer.parseInt (range.substring (14, 18));
		month = Integer.parseInt (range.substring (18, 20)) - 1;
		day = Integer.parseInt (range.substring (20, 22));
		hour = Integer.parseInt (range.substring (23, 25));
		minute = Integer.parseInt (range.substring (25, 27));
		Calendar end = new GregorianCalendar (year, month, day, hour, minute);
		long startTimestamp = start.getTimeInMillis();
		long endTimestamp = end.getTimeInMillis();
		
    	// One offset, taken at the start instant, is applied to both ends. With a zone at +2
    	// hours, a loaded …T0600-…T1500 reads back as …T0800-…T1700.
    	int offset = timeZone.getOffset (startTimestamp);
    	SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd'T'HHmm");
    	Date startDate = new Date();
    	startDate.setTime (startTimestamp + offset);
    	Date endDate = new Date();
    	endDate.setTime (endTimestamp + offset);
    	
    	return formatter.format (startDate) + "-" + formatter.format (endDate);
    }
    
	/**
	 * Applies the same conversion as getDailyRange to an HHmm-HHmm string, placed on a fixed day
	 * so Calendar has a full date; the offset is the one for that day. Only HHmm is printed, so a
	 * shift past midnight wraps: 2330 with +1 hour reads as 0030.
	 */
	public final String getWeeklyRange() {
		// HHmm-HHmm format
		String range = weeklyRange;
		// just let Calendar fill-out rest of the data
		Calendar start = new GregorianCalendar (2014, 8, 9, Integer.parseInt (range.substring (0, 2)),
				Integer.parseInt (range.substring (2, 4)));
		Calendar end = new GregorianCalendar (2014, 8, 9, Integer.parseInt (range.substring (5, 7)),
				Integer.parseInt (range.substring (7, 9)));
		long startTimestamp = start.getTimeInMillis();
		long endTimestamp = end.getTimeInMillis();
		
    	int offset = timeZone.getOffset (startTimestamp);
    	SimpleDateFormat formatter = new SimpleDateFormat ("HHmm");
    	Date startDate = new Date();
    	startDate.setTime (startTimestamp + offset);
    	Date endDate = new Date();
    	endDate.setTime (endTimestamp + offset);
    	
    	return formatter.format (startDate) + "-" + formatter.format (endDate);
	}

	public final boolean isDaily() {
		return daily;
	}

	/**
	 * True only for 0000 to 2359 after the zone shift. In daily mode only the two times of the
	 * converted range are checked (characters 9–12 and from 23 on), and the dates are ignored.
	 */
	public final boolean isAllDay() {
		if (daily) {
			String start = getDailyRange().substring (9, 13);
			String end = getDailyRange().substring (23);
			return start.equals ("0000") && end.equals ("2359");
		} else {
			return getWeeklyRange().equals ("0000-2359");
		}
	}
	
    @SuppressWarnings("unchecked")
	private static JSONArray toRepeatArray (TreeSet days) {
        JSONArray array = new JSONArray();
        int i = 0;
        for (Weekday day : (TreeSet<Weekday>) days) {
            try {
				array.put(i, day.getValue());
				i++;
			} catch (JSONException e) {
			}
        }
        return array;
    }

	@SuppressWarnings("unchecked")
	public final TreeSet getRepeat() {
        return new TreeSet (repeatDays);
	}
	
	/**
	 * TimeZone.getTimeZone returns GMT for an unknown id, so a bad id gives an offset of 0 rather
	 * than an error.
	 */
	public final void setTimeZone (String tz) {
		timeZone = TimeZone.getTimeZone (tz);
	}

    /**
     * Takes start and end as yyyyMMddTHHmm and writes the "daily" key shifted back by the zone
     * offset, the inverse of getDailyRange: …T0800 with +2 hours is stored as …T0600. Only the
     * JSON changes; isDaily and getDailyRange still reflect the loaded values.
     */
    public final void setDailyRange (String start, String end) {
        try {
            json.put ("mode", "daily");
			// yyyyMMdd'T'HHmm-yyyyMMdd'T'HHmm format
			String range = start + "-" + end;
			int year = Integer.parseInt (range.substring (0, 4));
			int month = Integer.parseInt (range.substring (4, 6)) - 1;
			int day = Integer.parseInt (range.substring (6, 8));
			int hour = Integer.parseInt (range.substring (9, 11));
			int minute = Integer.parseInt (range.substring (11, 13));
			Calendar startDate = new GregorianCalendar (year, month, day, hour, minute);
			year = Integer.parseInt (range.substring (14, 18));
			month = Integer.parseInt (range.substring (18, 20)) - 1;
			day = Integer.parseInt (range.substring (20, 22));
			hour = Integer.parseInt (range.substring (23, 25));
			minute = Integer.parseInt (range.substring (25, 27));
			Calendar endDate = new GregorianCalendar (year, month, day, hour, minute);
			long startTimestamp = startDate.getTimeInMillis();
			long endTimestamp = endDate.getTimeInMillis();
			
			int offset = timeZone.getOffset (startTimestamp);
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd'T'HHmm");
			Date formattedStart = new Date();
			formattedStart.setTime (startTimestamp - offset);
			Date formattedEnd = new Date();
			formattedEnd.setTime (endTimestamp - offset);
            json.put ("daily", formatter.format (formattedStart) + "-" + formatter.format (formattedEnd));
        } catch (JSONException e) {
        }
    }
    
    /**
     * Works like setDailyRange but for HHmm times on a fixed day. It writes a "weekly" object
     * holding the shifted time and the given days as numbers, and the shift wraps at midnight.
     */
    public final void setWeeklyRange (String start, String end, @SuppressWarnings("rawtypes") TreeSet days) {
        try {
            json.put ("mode", "weekly");
			// HHmm-HHmm format
			String range = start + "-" + end;
			// just let Calendar fill-out rest of the data
			Calendar startTime = new GregorianCalendar (2014, 8, 9, Integer.parseInt (range.substring (0, 2)),
					Integer.parseInt (range.substring (2, 4)));
			Calendar endTime = new GregorianCalendar (2014, 8, 9, Integer.parseInt (range.substring (5, 7)),
					Integer.parseInt (range.substring (7, 9)));
			long startTimestamp = startTime.getTimeInMillis();
			long endTimestamp = endTime.getTimeInMillis();
			
			int offset = timeZone.getOffset (startTimestamp);
			SimpleDateFormat formatter = new SimpleDateFormat ("HHmm");
			Date formattedStart = new Date();
			formattedStart.setTime (startTimestamp - offset);
			Date formattedEnd = new Date();
			formattedEnd.setTime (endTimestamp - offset);
            json.put ("weekly", new JSONObject().put ("time", formatter.format (formattedStart) + "-" + formatter.format (formattedEnd))
            		.put ("repeat", toRepeatArray (days)));
        } catch (JSONException e) {
        }
    }
    
    /**
     * Adds the trigger when no id was loaded, and otherwise updates it.
     */
    public final void submit (Task task) {
    	if (scheduleId.isEmpty()) {
    		scheduler.addTrigger (json, task);
    	} else {
    		scheduler.updateTrigger (json, task);
    	}
    }

}
