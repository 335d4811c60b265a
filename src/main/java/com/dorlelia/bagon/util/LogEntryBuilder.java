/*
 * Turns one device's state JSON into zero or more ActivityLogItem entries for the activity log.
 * The component_type string is compared against DeviceType names to pick a branch, and each branch
 * reads only the state keys it knows and turns them into a display result. Every entry built for
 * one device shares the same target class, description, name, time and armed flag, and only the
 * result text differs between them. Types that match no branch produce an empty list.
 */
package com.dorlelia.bagon.util;

import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.service.ActivityLogItem;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Static class that contains methods for generating ActivityLogItems from device state JSON.
 */
public final class LogEntryBuilder {
	@SuppressWarnings("unused")
	private static String TAG = "LogEntryHelper";

	/**
	 * Takes a JSONObject and extracts the states, component type, and names of the device,
	 * turning the states into log entries according to the component type.
	 */
	public static ArrayList<ActivityLogItem> buildEntries(JSONObject device) {
		ArrayList<ActivityLogItem> logEntries = new ArrayList<ActivityLogItem>();
		// optJSONObject yields null when "states" is absent, and every matching branch calls has()
		// on it without a null check, so a device of a known type must carry a states object.
		JSONObject states = device.optJSONObject("states");

		// Get the following from device:
		String componentType = device.optString("component_type");
		// The optString calls yield an empty string for missing keys, and optBoolean yields false
		// for a missing "armed" flag.
		String targetClass = device.optString("target_class");
		String triggerID = device.optString("description");
		String triggerName = device.optString("name");
		String time = device.optString("time");
		boolean breachStatus = device.optBoolean("armed");


		if (componentType.equals(DeviceType.BINARY_SWITCH.toString()) ||
				componentType.equals(DeviceType.WALL_SWITCH.toString()) ||
				componentType.equals(DeviceType.MICASA_SMART_SWITCH.toString()) ||
				componentType.equals(DeviceType.SMART_SWITCH.toString()) ||
				componentType.equals(DeviceType.POWER_PLUG.toString()) ||
				componentType.equals(DeviceType.RECEPTACLE.toString())) {
			if (states.has("oper")) {
				// Any oper value other than exactly "on" is logged as "off".
				String result = (states.optString("oper").equals("on") ? "on" : "off");
				logEntries.add(new ActivityLogItem(targetClass, triggerID, triggerName, time, result, breachStatus));
			}
		}
		else if (componentType.equals(DeviceType.DIMMER.toString()) ||
				componentType.equals(DeviceType.MULTILEVEL_SWITCH.toString()) ||
				componentType.equals(DeviceType.SHADE.toString()) ||
				componentType.equals(DeviceType.SMART_DIMMER.toString())) {
			// Dimmer-like devices can add two entries, the switch entry first and then the level
			// entry, when both keys are present.
			if (states.has("switch")) {
				String result = (states.optString("switch").equals("on") ? "on" : "off");
				logEntries.add(new ActivityLogItem(targetClass, triggerID, triggerName, time, result, breachStatus));
			}
			if (states.has("level")) {
				// The level goes into the log as its raw string form with no unit, so 40 is logged
				// as "40".
				String result = states.optString("level");
				logEntries.add(new ActivityLogItem(targetClass, triggerID, triggerName, time, result, breachStatus));
			}
		}
		else if (componentType.equals(DeviceType.THERMOSTAT.toString()) ||
				componentType.equals(DeviceType.INTERMATIC_CA8900_THERMOSTAT.toString()) ||
				componentType.equals(DeviceType.HONEYWELL_TH8320_THERMOSTAT.toString()) ||
				componentType.equals(DeviceType.REMOTEC_ZXT120_THERMOSTAT.toString())) {
			if (states.has("temperature")) {
				// Concatenating a double always shows a decimal part, so a temperature of 21 is
				// logged as "21.0", and a non-numeric value becomes "NaN".
				String result = "" + states.optDouble("temperature");
				logEntries.add(new ActivityLogItem(targetClass, triggerID, triggerName, time, result, breachStatus));
			}
		}
		else if (componentType.equals(DeviceType.DOORWINDOW_SENSOR.toString())) {
			if (states.has("oper")) {
				// Only "open" is logged as "opened", and every other value is logged as "closed".
				String result = (states.optString("oper").equals("open") ? "opened" : "closed");
				logEntries.add(new ActivityLogItem(targetClass, triggerID, triggerName, time, result, breachStatus));
			}
		}
		else if (componentType.equals(DeviceType.BINARY_SENSOR.toString()) ||
				componentType.equals(DeviceType.SMOKE_SENSOR.toString()) ||
				componentType.equals(DeviceType.FLOOD_SENSOR.toString()) ||
				componentType.equals(DeviceType.CO_SENSOR.toString()) ||
				componentType.equals(DeviceType.HSM_MOTION_SENSOR.toString()) ||
				componentType.equals(DeviceType.MOTION_SENSOR.toString())) {
			if (states.has("oper")) {
				// "on" is logged as "tripped", and anything else is logged as "clear".
				String result = (states.optString("oper").equals("on") ? "tripped" : "clear");
				logEntries.add(new ActivityLogItem(targetClass, triggerID, triggerName, time, result, breachStatus));
			}
		}
		else if (componentType.equals(DeviceType.LUMINANCE_PERCENTAGE_SENSOR.toString())) {
			if (states.has("luminance")) {
				// optInt falls back to 0 for non-numeric values, so a bad reading is logged as
				// "0%".
				String result = states.optInt("luminance") + "%";
				logEntries.add(new ActivityLogItem(targetClass, triggerID, triggerName, time, result, breachStatus));
			}
		}
		else if (componentType.equals(DeviceType.LUMINANCE_LUX_SENSOR.toString())) {
			if (states.has("value")) {
				// A value of 120 is logged as "120.0lx", and a non-numeric value falls back to
				// "0.0lx".
				String result = states.optDouble("value", 0) + "lx";
				logEntries.add(new ActivityLogItem(targetClass, triggerID, triggerName, time, result, breachStatus));
			}
		}
		else if (componentType.equals(DeviceType.RELATIVE_HUMIDITY_SNESOR.toString())) {
			if (states.has("rh")) {
				// rh is treated as a fraction and the cast truncates, so 0.456 becomes 45.6 and is
				// logged as "45%".
				String result = (int) (states.optDouble("rh", 0) * 100) + "%";
				logEntries.add(new ActivityLogItem(targetClass, triggerID, triggerName, time, result, breachStatus));
			}
		}
		else if (componentType.equals(DeviceType.DOORLOCK.toString()) ||
				componentType.equals(DeviceType.DEADBOLT.toString()) ||
				componentType.equals(DeviceType.KWIKSET_DEADBOLT.toString())) {
			if (states.has("lock_mode")) {
				// Only "secured" is logged as "locked", and every other mode is logged as
				// "unlocked".
				String result = (states.optString("lock_mode").equals("secured") ? "locked" : "unlocked");
				logEntries.add(new ActivityLogItem(targetClass, triggerID, triggerName, time, result, breachStatus));
			}
		}
		else if (componentType.equals(DeviceType.GAS_TIMER.toString())) {
			if (states.has("valve")) {
				// The valve state is passed through unchanged.
				String result = states.optString("valve");
				logEntries.add(new ActivityLogItem(targetClass, triggerID, triggerName, time, result, breachStatus));
			}
		}
		else if (componentType.equals(DeviceType.TEMPERATURE_SENSOR.toString()) ||
				componentType.equals(DeviceType.ELECTRIC_METER.toString()) ||
				componentType.equals(DeviceType.SIREN.toString())) {
			// No log entry for these types.
		}
		else if (componentType.equals(DeviceType.VOICE_PLAYER.toString())) {
			// No log entry for this type.
		}

		// Temperature sensors, electric meters, sirens and voice players match a branch on purpose
		// but add nothing, so they also return an empty list.
		return logEntries;
	}
}
