/*
 * Mirrors a siren's on flag for a scene action and writes "oper" into the state's "states" object.
 * The flag loads from the siren, then from updateFromJson; turnOn and turnOff only edit the
 * outgoing state, so isOn keeps its last loaded value.
 */
package com.dorlelia.bagon.g.component;

import com.dorlelia.bagon.device2.Siren;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchComponent extends BaseComponent {

	private static String logTag = "bagon";
	private boolean on;

	public SwitchComponent(Siren siren, Scene scene) {
		super(siren, scene);
		on = false;
		
		on = siren.isOn();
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
			// A missing "states" object is treated as empty, so the key is skipped.
			String onStateValue = statesJson.getString("oper");
			newStatesJson.put("oper", onStateValue);
			// Only the exact text "on" sets the flag; "off" or any other string clears it.
			on = onStateValue.equals("on");
		}
		catch (JSONException e) {
			// No value for oper key
		}
	}
	
	public final boolean isOn() {
		return on;
	}
	
	public final void turnOn() {
		
		JSONObject statesJson;
		try {
			// Reusing the existing states keeps other keys, and the latest turnOn or turnOff call
			// overwrites "oper".
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			statesJson.put("oper", "on");
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}
	}
	
	public final void turnOff() {
		
		JSONObject statesJson;
		try {
			// Same merge as turnOn, so turnOn then turnOff leaves "oper": "off".
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			statesJson.put("oper", "off");
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}
	}
}
