/*
 * Tracks a voice player's on/off "state" and current track number from device JSON and refreshes
 * them on each updateStates call, which then calls onReady on every ReadyCallback listener.
 * playTrack builds a full component message by hand and sends it with sendComponentUpdate, while
 * turnOff uses the simpler updateStringState path. Neither changes local fields; both wait for the
 * device to report back. It also builds a TrackComponent for a scene.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.ReadyCallback;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.g.component.JsonComponent;
import com.dorlelia.bagon.g.component.TrackComponent;
import com.dorlelia.bagon.service.Task;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoicePlayer extends DeviceComponent implements
com.dorlelia.bagon.g.component.ComponentFactory {

	private boolean on;
	private int track;

	public VoicePlayer(JSONObject origin) {
		super(origin);
		on = false;
		track = 0;
		
		JSONObject states = origin.optJSONObject("states");
		if (states == null) {
			return;
		}
		String state = states.optString("state");
		if (state.equals("on"))
			on = true;

		// optInt without a default yields 0 when "track" is absent.
		track = states.optInt("track");
	}

	@Override
	public final void updateStates(JSONObject states) {
		new StringBuilder().append(getClass().getSimpleName()).append(":updateStates");

		String state = states.optString("state");
		// An absent "state" keeps the current on value, and an absent "track" keeps the current
		// track.
		if (!state.isEmpty())
			on = state.equals("on");

		track = states.optInt("track", track);
		
		ArrayList listeners = getListeners();
		for (BaseCallback listener : (ArrayList<BaseCallback>)listeners) {
			if (listener instanceof ReadyCallback) {
				((ReadyCallback) listener).onReady();
			}
		}
	}

	/* main methods */

	public final boolean isOn() {
		return on;
	}

	public final int getTrack() {
		return track;
	}

	public final void playTrack(int track, Task task) {
		JSONObject states;
		try {
			// For playTrack(3, task) the message sent is {"component":{"id":<getLabel
			// value>,"states":{"state":"on","track":3}}}, so starting playback and choosing the
			// track travel in one update.
			states = new JSONObject().put("state", "on").put("track", track);
		} catch (JSONException e) {
			// Each JSON step that fails fails the task and returns, so nothing is sent.
			task.fail("internal error");
			return;
		}
		
		JSONObject component = new JSONObject();
		try {
			component.put("id", getLabel()).putOpt("states", states); 
		} catch (JSONException e) {
			task.fail("internal error");
			return;
		}
		
		JSONObject message = new JSONObject();
		try {
			message.putOpt("component", component);
		} catch (JSONException e) {
			task.fail("internal error");
			return;
		}
		sendComponentUpdate(message, task);
	}

	public final void turnOff(Task task) {
		updateStringState("state", "off", task);
	}

	public final boolean addListener(ReadyCallback l) {
		return super.addListener(l);
	}

	public final boolean removeListener(ReadyCallback l) {
		return super.removeListener(l);
	}

	/* Override: ComponentFactory */

	@Override
	public final ArrayList getTargetClasses() {
		ArrayList filter = new ArrayList();
		filter.add(TargetClass.VOICE_PLAYER);
		return filter;
	}

	@Override
	public final JsonComponent createComponent(Scene scene) {
		return new TrackComponent(this, scene);
	}

}
