/*
 * Mirrors a dimmer switch's on flag and level for a scene action and writes "switch" and "level"
 * into the state's "states" object. Fields load from the switch, then from updateFromJson; setOn
 * and setLevel only edit the outgoing state, so isOn and getLevel report the last loaded values
 * until the next update.
 */
package com.dorlelia.bagon.g.component;

import com.dorlelia.bagon.device2.DimmerSwitch;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class DimmerComponent extends BaseComponent {

	private static String logTag = "bagon";
	private boolean on;
	private int level;

	public DimmerComponent(DimmerSwitch dimmerSwitch, Scene scene) {
		super(dimmerSwitch, scene);
		on = false;
		level = 0;
		on = dimmerSwitch.isOn();
		level = dimmerSwitch.getLevel();
	}

	@Override
	public final void updateFromJson(JSONObject updateJson) {
		super.updateFromJson(updateJson);
		JSONObject statesJson = updateJson.optJSONObject("states");
		if (statesJson == null) {
			statesJson = new JSONObject();
		}
		JSONObject newStatesJson = new JSONObject();
		try {
			// A missing "states" object is treated as empty, so both keys are skipped.
			String onStateValue = statesJson.getString("switch");
			newStatesJson.put("switch", onStateValue);
			// Only the exact text "on" sets the flag; "off" or any other string clears it.
			on = onStateValue.equals("on");
		}
		catch (JSONException e) {
			// No value for switch key
		}
		try {
			// A missing or non-numeric level keeps the previous value and is left out of the new
			// states.
			level = statesJson.getInt("level");
			newStatesJson.put("level", level);
		}
		catch (JSONException e) {
			// No value for level key
		}
		
		try {
			this.getState().put("states", newStatesJson);
		} catch (JSONException e) {
			// do nothing
		}
	}
	
	public final boolean isOn() {
		return on;
	}
	
	public final int getLevel() {
		return level;
	}
	
	public final void setOn(boolean onState) {
		
		JSONObject statesJson;
		try {
			// Reading the current states keeps keys written by earlier setters: setOn(true) then
			// setLevel(40) leaves {"switch": "on", "level": 40}.
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			statesJson.put("switch", onState ? "on" : "off");
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}
	}
	
	public final void setLevel(int newLevel) {
		
		JSONObject statesJson;
		try {
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			statesJson.put("level", newLevel);
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}
	}
}
