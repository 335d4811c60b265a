/*
 * Mirrors a voice player's playing flag and track number for a scene action and writes "state" and
 * "track" into the state's "states" object. Fields load from the player, then from updateFromJson;
 * play and stop only edit the outgoing state.
 */
package com.dorlelia.bagon.g.component;

import com.dorlelia.bagon.device2.VoicePlayer;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackComponent extends BaseComponent {

	private boolean playing;
	private int track;
	
	public TrackComponent(VoicePlayer player, Scene scene) {
		super(player, scene);
		
		playing = false;
		track = 0;
		
		playing = player.isOn();
		track = player.getTrack();
	}
	
	@Override
	public final void updateFromJson(JSONObject updateJson) {
		super.updateFromJson(updateJson);
		JSONObject statesJson = updateJson.optJSONObject("states");
		if (statesJson == null) {
			statesJson = new JSONObject();
		}
		// The opt getters give defaults for missing keys, so unlike the other components an update
		// without "state" or "track" resets playing to false and track to 0.
		playing = statesJson.optString("state").equals("on");
		track = statesJson.optInt("track");
	}
	
	public final boolean isPlaying() {
		return playing;
	}
	
	public final int getTrack() {
		return track;
	}
	
	public final void play(int newTrack) {
		
		JSONObject statesJson;
		try {
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			statesJson.put("state", "on").put("track", newTrack);
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}
	}
	
	public final void stop() {
		
		JSONObject statesJson;
		try {
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			// The track key from an earlier play stays, so play(3) then stop() leaves {"state":
			// "off", "track": 3}.
			statesJson.put("state", "off");
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}
	}
}
