/*
 * Button trigger that reads the last action out of incoming states and writes action keys into the
 * cached message. update first lets BaseComponent refresh the shared fields and cache, then sets
 * state from the states object. press, doublePress, hold and release each add their own key with
 * value "1" to the cached states for a later send.
 */
package com.dorlelia.bagon.controller;

import com.dorlelia.bagon.device2.ButtonAction;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a button component and its press state
 *
 */
public final class ButtonDevice extends BaseComponent {

	/**
	 * Last action seen by update. It stays UNKNOWN until a states object names one of the four
	 * action keys.
	 */
	private ButtonAction state;

	private static String TAG = "bagon";
	
	public ButtonDevice(com.dorlelia.bagon.device2.ButtonDevice component, Scene controller) {
		super(component, controller);
		state = ButtonAction.UNKNOWN;
	}

	@Override
	public final void update(JSONObject msg) {
		super.update(msg);
		final JSONObject states = msg.optJSONObject("states");
		// A message without states leaves the previous action unchanged.
		if (states == null) {
			return;
		}
		
		// Keys are checked in a fixed order and the first hit wins, so states holding both hold
		// and release read as HOLD. States with none of the four keys give UNKNOWN.
		state = ButtonAction.UNKNOWN;
		if (states.has("press")) {
			state = ButtonAction.PRESS;
		} else if (states.has("double_press")) {
			state = ButtonAction.DOUBLE_PRESS;
		} else if (states.has("hold")) {
			state = ButtonAction.HOLD;
		} else if (states.has("release")) {
			state = ButtonAction.RELEASE;
		}
	}

	public final ButtonAction getState() {
		return state;
	}

	public final void press() {
		JSONObject states;
		try {
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			// Earlier action keys in the cached states are not removed. Calling press and then
			// hold leaves both keys, which update would read back as PRESS.
			states.put("press", "1");
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	public final void doublePress() {
		JSONObject states;
		try {
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("double_press", "1");
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	public final void hold() {
		JSONObject states;
		try {
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("hold", "1");
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	public final void release() {
		JSONObject states;
		try {
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("release", "1");
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

}
