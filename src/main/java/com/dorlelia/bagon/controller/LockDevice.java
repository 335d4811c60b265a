/*
 * Door lock trigger whose secured flag starts from the DoorLock's current lock state and then
 * follows lock_mode in incoming states. secure and unsecure write lock_mode as "secured" or
 * "unsecured" into BaseComponent's cached message, which send later passes to the scene.
 */
package com.dorlelia.bagon.controller;

import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class LockDevice extends BaseComponent {

	private boolean secured;

	private static String TAG = "bagon";
	
	public LockDevice(DoorLock component, Scene scene) {
		super(component, scene);
		// Seeded from the device so isSecured has a value before any update arrives.
		secured = component.isLocked();
	}

	@Override
	public final void update(JSONObject msg) {
		super.update(msg);
		final JSONObject states = msg.optJSONObject("states");
		if (states == null) {
			return;
		}
		JSONObject update = new JSONObject();

		try {
			// A missing lock_mode makes getString throw and keeps secured as it was. Any value
			// other than "secured" clears the flag.
			String lockMode = states.getString("lock_mode");
			update.put("lock_mode", lockMode);
			secured = lockMode.equals("secured");
		} catch (JSONException e) {}
	}

	public final boolean isSecured() {
		return secured;
	}

	public final void secure() {
		JSONObject states;
		try {
			// Reuses the cached states so its other keys stay. A missing states makes
			// getJSONObject throw, and a new object is used.
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("lock_mode", "secured");
			getMessage().put("states", states);
		} catch (JSONException e) {
		}
	}

	public final void unsecure() {
		JSONObject states;
		try {
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("lock_mode", "unsecured");
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

}
