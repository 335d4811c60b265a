/*
 * Builds and edits the JSON for a Scene trigger that fires at one time of day on chosen weekdays.
 * A new rule starts at "00:00" with group 0, and the JSON constructor loads the id, group, time
 * and days of an existing trigger. The setters write into the outgoing JSON, and submit sends it
 * to the Scene as an add when the id is empty, or as an update otherwise.
 */
package com.dorlelia.bagon.controller;

import android.util.Log;

import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.Trigger;
import com.dorlelia.bagon.scene.TriggerType;
import com.dorlelia.bagon.service.Task;

public final class TimeRule implements Trigger {

	private static String LOG_TAG = "bagon";

	private Scene scheduler;
	private TreeSet repeatDays;
	private JSONObject json;

	private String scheduleId = "";
	
	private int group = 0;
	
	private String atTime = "00:00";
	
	@Override
    @SuppressWarnings ("unchecked")
    public final int compareTo (Object o) {
        Trigger other = (Trigger) o;
        return group > other.getPriority() ? 1 : group < other.getPriority() ? -1 : 0;
    }

    public TimeRule (Scene scene) {
        this.scheduler = scene;
        repeatDays = new TreeSet();
        json = new JSONObject();
        atTime = "00:00";
        try {
            json.put ("type", TriggerType.TIME.toString());
            json.put ("group", group);
        } catch (JSONException e) {
        }
    }

    @SuppressWarnings ("unchecked")
    public TimeRule (JSONObject schedule, Scene scene) {
        this (scene);
        scheduleId = schedule.optString ("id");
        group = schedule.optInt ("group");
        // A missing "at" key keeps "00:00". A missing id and group become "" and 0, so such a
        // schedule submits as a new trigger.
        atTime = schedule.optString ("at", "00:00");
        JSONArray days = schedule.optJSONArray ("repeat");
        if (days != null) {
            for (int i = 0; i < days.length(); i++) {
                // Unknown numbers map to SUN, and the TreeSet drops duplicates.
                Weekday weekday = Weekday.fromValue (days.optInt (i));
                repeatDays.add (weekday);
            }
        }
        // Writes the loaded days into the JSON before the remaining keys are set.
        setRepeat (repeatDays);
        try {
        	json.put ("id", scheduleId);
            json.put ("group", group);
            json.put ("at", atTime);
        } catch (JSONException e) {
        }
    }

    @Override
    public final String getId() {
        return scheduleId;
    }
    
    @Override
    public final int getPriority() {
    	return group;
    }
    
    /**
     * Updates the JSON and the group that getPriority returns.
     */
    public final void setGroup (int group) {
    	this.group = group;
    	try {
    		json.put ("group", group);
    	} catch (JSONException e) {
    		Log.e (LOG_TAG, "invalid update message", e);
    	}
    }
    
    /**
     * Only the JSON "at" key changes; getAt keeps returning the loaded time.
     */
    public final void setAt (String at) {
        try {
            json.put ("at", at);
        } catch (JSONException e) {
        }
    }

    public final String getAt() {
        return atTime;
    }

    /**
     * Writes the days as numbers in SUN-to-SAT order, so {FRI, MON} becomes [1,5]. The repeatDays
     * field itself is unchanged.
     */
    @SuppressWarnings("unchecked")
	public final void setRepeat (TreeSet repeat) {
        JSONArray array = new JSONArray();
        int i = 0;
        for (Weekday day : (TreeSet<Weekday>) repeat) {
            try {
                array.put (i, day.getValue());
                i++;
            } catch (JSONException e) {
            }
        }
        try {
            json.put ("repeat", array);
        } catch (JSONException e) {
        }
    }

    /**
     * Returns a copy, so callers' edits do not reach this rule.
     */
    @SuppressWarnings("unchecked")
	public final TreeSet getRepeat() {
        return new TreeSet (repeatDays);
    }

    public final void submit (Task task) {
        if (scheduleId.isEmpty()) {
            scheduler.addTrigger (json, task);
        } else {
            scheduler.updateTrigger (json, task);
        }
    }

}
