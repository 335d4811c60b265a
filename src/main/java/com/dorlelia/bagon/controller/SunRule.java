/*
 * Builds and edits the JSON for a sun-based Scene trigger: sunrise or sunset, a distance and the
 * weekdays it repeats on. One constructor starts a new trigger with default values. The other
 * loads an existing trigger from its JSON and copies those values into the outgoing object. The
 * setters change that object, and submit hands it to the Scene as an add when no id is known, or
 * as an update otherwise.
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

public final class SunRule implements Trigger {

	private static String LOG_TAG = "bagon";

	private Scene scheduler;
	/**
	 * The TreeSet keeps the loaded weekdays unique and in SUN-to-SAT order, which is the order
	 * setRepeat writes them in.
	 */
	private TreeSet repeatDays;
	private JSONObject json;

	/**
	 * Empty means the trigger is new, so submit calls addTrigger instead of updateTrigger.
	 */
	private String scheduleId = "";
	
	private int group = 0;
	
	private SunType sunType = SunType.SUNSET;
	
	private int distance = 0;
	
	/**
	 * Orders by this rule's group against the other trigger's getPriority. For example, group 2
	 * against priority 5 gives -1.
	 */
	@Override
    @SuppressWarnings ("unchecked")
    public final int compareTo (Object o) {
        Trigger other = (Trigger) o;
        return group > other.getPriority() ? 1 : group < other.getPriority() ? -1 : 0;
    }

    /**
     * Seeds the JSON with the type, group 0, SUNSET and distance 0, so a new trigger submits
     * complete values even if no setter runs.
     */
    public SunRule (Scene scene) {
        this.scheduler = scene;
        this.repeatDays = new TreeSet();
        json = new JSONObject();
        try {
            json.put ("type", TriggerType.SUN.toString());
            json.put ("group", group);
            json.put ("sun_type", sunType.toString());
            json.put ("distance", distance);
        } catch (JSONException e) {
        }
    }

    @SuppressWarnings ("unchecked")
    public SunRule (JSONObject schedule, Scene scene) {
        // Runs the plain constructor first, so the type key and the empty day set exist before the
        // loaded values overwrite the defaults.
        this (scene);
        // Missing keys give "" and 0, so a schedule without an id is submitted as a new trigger.
        this.scheduleId = schedule.optString ("id");
        this.group = schedule.optInt ("group");
        // A missing or unknown label falls back to SUNSET.
        this.sunType = SunType.fromLabel (schedule.optString ("sun_type"));
        this.distance = schedule.optInt ("distance");
        JSONArray days = schedule.optJSONArray ("repeat");
        if (days != null) {
            for (int i = 0; i < days.length(); i++) {
                // Unknown day numbers become SUN, and duplicates collapse in the set.
                Weekday weekday = Weekday.fromValue (days.optInt (i));
                this.repeatDays.add (weekday);
            }
        }
        setRepeat (repeatDays);
        try {
            json.put ("id", scheduleId);
            json.put ("group", group);
            json.put ("sun_type", sunType.toString());
            json.put ("distance", distance);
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
     * Changes the outgoing JSON and the group that getPriority and compareTo return.
     */
    public final void setGroup (int group) {
    	this.group = group;
    	try {
    		json.put ("group", group);
    	} catch (JSONException e) {
    		Log.e (LOG_TAG, "invalid update message", e);
    	}
    }
    
    public final SunType getSunType() {
    	return sunType;
    }
    
    public final int getDistance() {
    	return distance;
    }
    
    /**
     * Only the JSON changes here; getSunType and getDistance keep returning the values set at
     * construction.
     */
    public final void setSunTypeAndDistance (SunType sunType, int distance) {
    	try {
    		json.put ("sun_type", sunType.toString());
    		json.put ("distance", distance);
    	} catch (JSONException e) {
    		
    	}
    }

    /**
     * Writes each day's number in set order to the "repeat" key, so {MON, FRI} becomes [1,5]. The
     * repeatDays field is left as it is.
     */
    @SuppressWarnings ("unchecked")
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
     * Returns a copy, so callers can edit it without touching this rule's days.
     */
    @SuppressWarnings ("unchecked")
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
