/*
 * Voice player component that tracks an on/off state and a track number. It registers as the
 * listener of a LevelListener controller, and onStateChanged reports state and track changes.
 * onStatesChanged only passes requests to the controller and leaves the stored fields to
 * onStateChanged. toJson gives the current snapshot.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.LevelListener;
import com.dorlelia.haf.b.capability.TrackMode;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import org.json.JSONException;
import org.json.JSONObject;

public final class VoicePlayer extends Component implements CollectionListener {
    private final LevelListener controller;
    private int track;
    private OnOffState state;

    public VoicePlayer(Device parent, int id, LevelListener controller) {
        // The ordinal is fixed at 1.
        super(parent, id, 1);
        this.controller = controller;
        this.controller.setListener(this);
        // Defaults are track 1 and OFF until a change says otherwise.
        this.track = 1;
        this.state = OnOffState.OFF;
    }

    @Override
    public final void onStateChanged(Collection changes) {
        JSONObject states;
        TrackMode key;
        Object iterator;
        Map.Entry entry;
        states = new JSONObject();
        iterator = changes.iterator();
        // The do-loop with a break is a plain loop over the changes; the while(true) only closes
        // it.
        do {
            if (!((Iterator) iterator).hasNext())
                break;
            entry = (Map.Entry) ((Iterator) (iterator)).next();
            key = (TrackMode) entry.getKey();
            switch (key) {
                case OPER: {
                    OnOffState state = (OnOffState) entry.getValue();
                    // Enum identity check: only a different state is reported and stored.
                    if (state != this.state) {
                        try {
                            states.put("state", state.toString());
                            this.state = state;
                        } catch (JSONException e) {
                        }
                    }
                    break;
                }
                case TRACK:
                    int track = ((Integer) entry.getValue()).intValue();
                    // Tracks compare as ints; for example, stored 1 and incoming 3 adds "track":3.
                    if (track != this.track) {
                        try {
                            states.put("track", track);
                            this.track = track;
                        } catch (JSONException e) {
                        }
                    }
                    break;
                // Any other key is ignored.
                default:
                    break;
            }
        }
        while (true);
        // One report for the batch, skipped when it is empty.
        if (states.length() > 0)
            reportStates(states);
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", String.valueOf(getId()));
            json.put("type", "voice_player");
            json.put("order", getOrdinal());
            JSONObject states = new JSONObject();
            states.put("state", state.toString());
            states.put("track", track);
            json.put("states", states);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public final void onStatesChanged(JSONObject states) {
        // A request is acted on only when it names "state"; a request with just "track" is
        // ignored.
        if (states.has("state")) {
            OnOffState newState = OnOffState.fromString(states.optString("state"));
            // The track falls back to the current one, so a request naming only a state sends the
            // current track along with it.
            int newTrack = states.optInt("track", track);
            // Nothing is stored or reported here; the fields change only through onStateChanged.
            controller.setState(newState, newTrack);
        }
    }

    @Override
    public final ArrayList getSupportedTypes() {
        ArrayList types = new ArrayList();
        types.add(ComponentType.VOICE_PLAYER);
        return types;
    }

    @Override
    public final String getKind() {
        return "voice_player";
    }
}
