/*
 * Tracks an admin on/off flag for a binary switch in a scene and edits the "admin" entry of the
 * state that send() submits. The flag starts from the switch and changes only in updateFromJson;
 * enableAdmin and disableAdmin edit just the outgoing state, so isAdmin keeps its last loaded
 * value.
 */
package com.dorlelia.bagon.g.component;

import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdminComponent extends BaseComponent {

	private static String logTag = "bagon";
	private boolean admin;

	public AdminComponent(BinarySwitch binarySwitch, Scene scene) {
		super(binarySwitch, scene);
		admin = false;
		admin = binarySwitch.isOn();
	}

	@Override
	public final void updateFromJson(JSONObject updateJson) {
		super.updateFromJson(updateJson);
		JSONObject statesJson = updateJson.optJSONObject("states");
		// Unlike the sibling components, a missing "states" object stops here, so the state
		// rebuilt by super has no "states" entry at all.
		if (statesJson == null) {
			return;
		}
		JSONObject newStatesJson = new JSONObject();
		try {
			// Throws JSONException when the "states" object has no "admin" value.
			String adminValue = statesJson.getString("admin");
			newStatesJson.put("admin", adminValue);
			this.getState().put("states", newStatesJson);
			// Any text other than exactly "on", such as "off" or "ON", clears the flag.
			admin = adminValue.equals("on");
		}
		catch (JSONException e) {
			// No value for admin key
		}
	}
	
	public final boolean isAdmin() {
		return admin;
	}
	
	public final void enableAdmin() {
		
		JSONObject statesJson;
		
		try {
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			statesJson.put("admin", "on");
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}	
	}
	
	public final void disableAdmin() {
		
		JSONObject statesJson;
		
		try {
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			statesJson.put("admin", "off");
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}	
	}
}
