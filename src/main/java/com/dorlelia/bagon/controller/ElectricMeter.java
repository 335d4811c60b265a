/*
 * Electric meter trigger holding a kWh value, a base flag stored as "o" or "u" and a Period range,
 * all mirrored into a cached JSON message. It implements Trigger directly instead of extending
 * BaseComponent, but follows the same flow. update copies id, component_id, group and states into
 * the fields and the cache, and the setters patch the cache's states object. send adds the message
 * when no id is known and updates it otherwise.
 */
package com.dorlelia.bagon.controller;

import android.util.Log;

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.Trigger;
import com.dorlelia.bagon.scene.TriggerType;
import com.dorlelia.bagon.service.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an electric meter
 * 
 */
public final class ElectricMeter implements Trigger {
	
	private Scene controller;
	private Component component;

	private String id;
	private String componentId;
	private int group;
	/**
	 * Stored in kWh. setKwh takes Wh and getMilliKwh returns thousandths, so the two round-trip:
	 * setKwh(1500) stores 1.5 and getMilliKwh gives 1500.
	 */
	private double kWh;
	/**
	 * "o" means base on and any other string means off; see isBaseOn.
	 */
	private String base;
	private Period range;

	private JSONObject message;

	private static String TAG = "bagon";

	public ElectricMeter(Component component, Scene controller) {
		// set defaults
		id = "";
		componentId = "";
		group = 0;
		kWh = 0;
		base = "o";
		range = Period.DAILY;

		this.controller = controller;
		this.component = component;
		componentId = this.component.getLabel();

		message = new JSONObject();
		try {
			message.put("type", TriggerType.ELECTRIC_METER.toString());
			message.put("component_id", componentId);
			message.put("group", group);
		} catch (JSONException e) {
			// Should not be possible
		}
	}

	public final void update(JSONObject msg) {

		id = msg.optString("id");
		componentId = msg.optString("component_id");
		group = msg.optInt("group");
		final JSONObject states = msg.optJSONObject("states");
		// A message without "states" leaves the reading as it was.
		if (states != null) {
			// Each missing key falls back to its constructor default: 0 kWh, base "o", and range
			// DAILY through fromLabel, which also maps an unknown label to DAILY.
			kWh = states.optDouble("kWh", 0);
			base = states.optString("base", "o");
			range = Period.fromLabel(states.optString("range"));
		}

		// Copy to cache silently
		try {
			message.put("id", id);
			message.put("component_id", componentId);
			message.put("group", group);
			// A null states removes the cached states key, so values written earlier through the
			// setters are dropped from the message.
			message.put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	public final Component getComponent() {
		return component;
	}

	//
	// BEGIN Trigger interface
	//

	@Override
	public final String getId() {
		return id;
	}

	@Override
	public final int getPriority() {
		return group;
	}

	@Override
	public final int compareTo(Object another) {
		Trigger that = (Trigger) another;
		// Same ordering as BaseComponent: ascending by group, and a non-Trigger argument causes
		// ClassCastException.
		return this.group > that.getPriority() ? 1 : (this.group < that.getPriority() ? -1 : 0);
	}

	//
	// END Trigger interface
	//

	public final void setGroup(int group) {
		this.group = group;
		try {
			message.put("group", group);
		} catch (JSONException e) {
			Log.e(TAG, "invalid update message", e);
		}
	}

	public final void setKwh(int wh) {
		// Divides by 1000.0 so integer Wh become fractional kWh, for example 250 gives 0.25.
		this.kWh = wh / 1000.0;

		JSONObject states;
		try {
			// Reuses the cached states object when present, so base and range already set there
			// are kept. A missing states makes getJSONObject throw, and a new object is used.
			states = message.getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("kWh", this.kWh);
			message.put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	public final int getMilliKwh() {
		// The cast truncates toward zero, so 1.2345 kWh gives 1234.
		return (int) (this.kWh * 1000.0);
	}

	public final void setBase(boolean baseOn) {
		if (baseOn) {
			base = "o";
		} else {
			base = "u";
		}

		JSONObject states;
		try {
			states = message.getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("base", base);
			message.put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	public final boolean isBaseOn() {
		return this.base.equals("o");
	}

	public final void setRange(Period range) {
		this.range = range;

		JSONObject states;
		try {
			states = message.getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			// Written as the lowercase label, which fromLabel maps back to the enum in update.
			states.put("range", this.range.toString());
			message.put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	public final Period getRange() {
		return range;
	}

	public final void send(Task callback) {
		// An empty id, which is the value until update brings one, selects addTrigger; otherwise
		// updateTrigger is called.
		if (id.isEmpty()) {
			controller.addTrigger(message, callback);
		} else {
			controller.updateTrigger(message, callback);
		}
	}
}
