/*
 * Adapts a network voice player to a component. setDevice creates the listener and a VoicePlayer
 * component on the device. Each incoming message becomes two property changes, the play state
 * under TrackMode.OPER and the track under TrackMode.TRACK, dispatched together through that
 * listener. describe adds a sub-type to the base description.
 */
package com.dorlelia.haf.net.voiceplayer;

import com.dorlelia.haf.b.capability.LevelListener;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.TrackMode;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.core.NetDevice;
import com.dorlelia.haf.device.VoicePlayer;
import com.dorlelia.haf.net.NetNode;

import java.net.InetAddress;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoicePlayerNode extends NetNode {
	private LevelListener listener;

	public VoicePlayerNode(String nodeId, InetAddress address, int port) {
		super(nodeId, address, port);
	}

	@Override
	public final JSONObject describe() {
		JSONObject description = super.describe();
		try {
			// The sub-type lets a description tell this node kind apart from other net nodes.
			description.put("stype", "voice_player");
		} catch (JSONException e) {
		}
		return description;
	}

	@Override
	public final void setDevice(NetDevice device, int id) {
		super.setDevice(device, id);
		this.listener = new VoicePlayerListener(this);
		// The second argument is the component id taken from the configuration's cids.
		new VoicePlayer(device, id, this.listener);
	}

	@Override
	protected final void handleMessage(JSONObject message) {
		try {
			StringBuilder append;
			append = new StringBuilder("voice player message: ");
			append.append(message.toString());

			// A missing state becomes the empty string, and any IllegalArgumentException raised
			// while building the entries skips the dispatch.
			String ss = message.optString("state");
			OnOffState state = OnOffState.fromString(ss);
			// A missing or non-numeric track yields 0.
			int track = message.optInt("track");
			LinkedList changed = new LinkedList();
			oper_state: {
				TrackMode prop = TrackMode.OPER;
				PropertyEntry entry = new PropertyEntry(prop, state);
				changed.add(entry);
			}
			PropertyEntry entry;
			track_id: {
				TrackMode prop = TrackMode.TRACK;
				entry = new PropertyEntry(prop, Integer.valueOf(track));
				changed.add(entry);
			}
			// Both entries go out in one dispatch, state first, so "track": 3 arrives together
			// with its state.
			this.listener.dispatch(changed);
		} catch (IllegalArgumentException e) {
			StringBuilder append = new StringBuilder(
					"wrong voice player message: ");
			append.append(message.toString());
		}
	}
}
