/*
 * Turns a state and track command into a JSON message such as {"state": ..., "track": 3} and
 * passes it to the node's send(), which drops it while no socket exists.
 */
package com.dorlelia.haf.net.voiceplayer;

import com.dorlelia.haf.b.capability.LevelListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;

import org.json.JSONException;
import org.json.JSONObject;

final class VoicePlayerListener extends LevelListener {
	final VoicePlayerNode owner;

	VoicePlayerListener(VoicePlayerNode owner) {
		this.owner = owner;
	}

	@Override
	public final void setState(OnOffState state, int trackId) {
		JSONObject jm = new JSONObject();
		try {
			jm.put("state", state.toString());
			jm.put("track", trackId);
			this.owner.send(jm);
		} catch (JSONException e) {
		}
	}
}
