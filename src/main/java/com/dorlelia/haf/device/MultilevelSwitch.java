/*
 * Controls a dimmable on/off output through an IntListener capability and mirrors power and level
 * as JSON. The constructor registers the component as the capability's listener, and
 * onStateChanged caches reported values and sends only real changes. onStatesChanged is the
 * command path: it merges the request with the cache, clamps the level, calls the control, updates
 * the cache at once and reports what differed. toJson and onNameUpdated serialize and restore the
 * cached state under the "switch" and "level" keys.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.LevelMode;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;

public class MultilevelSwitch extends Component implements CollectionListener {
    private final IntListener control;
    /**
     * Starts at OFF with level 0. Level 0 is the value onStatesChanged checks to choose a full
     * level when switching on.
     */
    private OnOffState operState;
    private int level;

    public MultilevelSwitch(Device owner, int id, int ordinal, IntListener control) {
        super(owner, id, ordinal);
        this.control = control;
        this.control.setListener(this);
        operState = OnOffState.OFF;
        level = 0;
    }

    @Override
    public final void onStateChanged(Collection entities) {
        JSONObject state = new JSONObject();
        for (Map.Entry<LevelMode, Object> prop : (Collection<Map.Entry<LevelMode, Object>>) entities) {
            switch (prop.getKey()) {
                // Power is reported under "switch", the same key that toJson and onStatesChanged
                // use.
                case OPER:
                    final OnOffState s = (OnOffState) prop.getValue();
                    if (s != operState) {
                        try {
                            state.put("switch", s.toString());
                            operState = s;
                        } catch (JSONException ignored) {
                        }
                    }
                    break;
                case LEVEL:
                    final int v = (Integer) prop.getValue();
                    if (v != level) {
                        try {
                            state.put("level", v);
                            level = v;
                        } catch (JSONException ignored) {
                        }
                    }
                    break;
            }
        }
        if (state.length() > 0) {
            reportStates(state);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", String.valueOf(getId()));
            // The type comes from getKind, so a subclass changes it by overriding getKind alone.
            obj.put("type", getKind());
            obj.put("order", getOrdinal());
            JSONObject states = new JSONObject();
            states.put("switch", operState.toString());
            states.put("level", level);
            obj.put("states", states);
        } catch (JSONException ignored) {
        }
        return obj;
    }

    @Override
    public final void onStatesChanged(JSONObject states) {
        // Starts from the cache, so a request without "switch" keeps the current power state.
        OnOffState newState = operState;
        final JSONObject changes = new JSONObject();
        if (states.has("switch")) {
            newState = OnOffState.fromString(states.optString("switch"));
            if (operState != newState) {
                try {
                    changes.put("switch", newState.toString());
                } catch (JSONException ignored) {
                }
            }
        }
        // level is kept within 1..100; a missing "level" uses the cached level, and switching on
        // before any level is known (the cache starts at 0) turns the light on full.
        // Examples: 0 becomes 1, 150 becomes 100.
        int newLevel = states.optInt("level", level == 0 && newState == OnOffState.ON ? 100 : level);
        if (newLevel <= 0) {
            newLevel = 1;
        } else if (newLevel > 100) {
            newLevel = 100;
        }
        // Example: with the cache ON at 40, a request of {"level": -5} has no switch change and
        // clamps to 1, so changes holds only {"level": 1}.
        if (newLevel != level) {
            try {
                changes.put("level", newLevel);
            } catch (JSONException ignored) {
            }
        }
        // The control is always called, even when nothing changed, and the cache is updated
        // immediately. onStateChanged will later see no difference.
        control.onSet(newState, newLevel);
        // The cache is written before reportStates. Because the level came through the clamp, it
        // is at least 1 after this call.
        operState = newState;
        level = newLevel;
        if (changes.length() > 0) {
            reportStates(changes);
        }
    }

    @Override
    public final void onNameUpdated(JSONObject name) {
        operState = OnOffState.fromString(name.optString("switch", operState.toString()));
        // A missing key keeps the cached value, and unlike in onStatesChanged a restored level is
        // not clamped.
        level = name.optInt("level", level);
    }

    @Override
    public final ArrayList<ComponentType> getSupportedTypes() {
        final ArrayList<ComponentType> l = new ArrayList<ComponentType>();
        l.add(ComponentType.LIGHT);
        l.add(ComponentType.FRIDGE);
        l.add(ComponentType.POWER_SWITCH);
        l.add(ComponentType.RECEPTACLE);
        return l;
    }

    @Override
    public String getKind() {
        return "multilevel_switch";
    }
}
