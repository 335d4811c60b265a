/*
 * Mirrors a door lock's locked flag for a scene action and writes "lock_mode" into the state's
 * "states" object. The flag loads from the lock, then from updateFromJson; lock() only edits the
 * outgoing state, so isLocked keeps its last loaded value.
 */
package com.dorlelia.bagon.g.component;

import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class LockComponent extends BaseComponent {

	private static String logTag = "bagon";
	private boolean locked;

	public LockComponent(DoorLock doorLock, Scene scene) {
		super(doorLock, scene);
		locked = false;
		locked = doorLock.isLocked();
	}

	@Override
	public final void updateFromJson(JSONObject updateJson) {
		super.updateFromJson(updateJson);
		// A missing "states" object is treated as empty, so the key is skipped.
		JSONObject statesJson = updateJson.optJSONObject("states");
		if (statesJson == null) {
			statesJson = new JSONObject();
		}
		JSONObject newStatesJson = new JSONObject();
		try {
			String lockValue = statesJson.getString("lock_mode");
			newStatesJson.put("lock_mode", lockValue);
			// Only the exact text "secured" counts as locked; any other mode string clears the
			// flag.
			locked = lockValue.equals("secured");
		}
		catch (JSONException e) {
			// No value for lock key
		}
	}
	
	public final boolean isLocked() {
		return locked;
	}
	
	public final void lock() {
		
		JSONObject statesJson;
		
		try {
			// Reusing the existing states keeps keys already set before "secured" is added.
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			statesJson.put("lock_mode", "secured");
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}	
	}
}
