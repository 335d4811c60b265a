/*
 * Switch component with an on/off state and a level. As listener of an IntListener controller, it
 * turns OPER and LEVEL changes into "switch" and "level" reports in onStateChanged.
 * onStatesChanged resolves a request against the stored values, clamps the level, calls
 * controller.onSet with both, then stores them and reports what differed. onNameUpdated reloads
 * both fields from saved JSON without reporting.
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
import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.LevelMode;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZwBasicSwitch extends Component implements CollectionListener {
    private final IntListener controller;
    private OnOffState switchState;
    /**
     * Starts at 0, which is outside the 1..100 range that onStatesChanged keeps.
     */
    private int level;

    public ZwBasicSwitch(Device device, int id, int ordinal, IntListener controller) {
        super(device, id, ordinal);
        this.controller = controller;
        this.controller.setListener(this);
        this.switchState = OnOffState.OFF;
        this.level = 0;
    }

    @Override
    public final void onStateChanged(Collection collection) {
        JSONObject json = new JSONObject();
        Iterator iterator = collection.iterator();

        // The outer loop runs only once; it returns after the inner loop.
        while (true) {
            while (iterator.hasNext()) {
                Map.Entry e = (Map.Entry) iterator.next();
                LevelMode attr = (LevelMode) e.getKey();
                // Each key is compared with its stored value, and only differences go into the
                // report.
                switch (attr) {
                    case OPER:
                        OnOffState value = (OnOffState) e.getValue();
                        if (value != this.switchState) {
                            try {
                                json.put("switch", value.toString());
                                this.switchState = value;
                            } catch (JSONException ignored) {
                                ;
                            }
                        }
                        break;
                    case LEVEL:
                        int newLevel = ((Integer) e.getValue()).intValue();
                        if (this.level != newLevel) {
                            try {
                                json.put("level", newLevel);
                                this.level = newLevel;
                            } catch (JSONException ignored) {
                                ;
                            }
                        }
                }
            }

            // No report when neither switch nor level changed.
            if (json.length() > 0) {
                this.reportStates(json);
            }

            return;
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("id", String.valueOf(this.getId()));
            json.put("type", "zwbasic");
            json.put("order", this.getOrdinal());
            JSONObject state = new JSONObject();
            state.put("switch", this.switchState.toString());
            state.put("level", this.level);
            json.put("states", state);
        } catch (JSONException ignored) {
            ;
        }

        return json;
    }

    @Override
    public final void onStatesChanged(JSONObject state) {
        JSONObject update = new JSONObject();
        // Starts from the stored state, so a request without "switch" keeps it.
        OnOffState switchState = this.switchState;

        if (state.has("switch")) {
            switchState = OnOffState.fromString(state.optString("switch"));
            if (this.switchState != switchState) {
                try {
                    update.put("switch", switchState.toString());
                } catch (JSONException ignored) {
                }
            }
        }
        // A missing level falls back to the stored one before clamping. With stored level 0, a
        // request with only "switch" clamps it to 1, so level is reported as changed too.
        int level = state.optInt("level", this.level);
        // keep the level within 1..100
        if (level <= 0) {
            // For example, -5 or 0 become 1, 150 becomes 100, and 40 stays 40.
            level = 1;
        } else if (level > 100) {
            level = 100;
        }
        if (level != this.level) {
            try {
                update.put("level", level);
            } catch (JSONException ignored) {
            }
        }
        // The controller always receives both values, even when nothing changed, and before the
        // fields are updated.
        controller.onSet(switchState, level);
        // Fields are stored after the controller call, and the report goes out only if something
        // differed.
        this.switchState = switchState;
        this.level = level;
        if (update.length() > 0)
            this.reportStates(update);
    }

    @Override
    public final void onNameUpdated(JSONObject json) {
        JSONObject source = json;
        // A missing "switch" keeps the current state by passing its own string back through
        // fromString.
        this.switchState = OnOffState.fromString(source.optString("switch", this.switchState.toString()));
        // The level is loaded as saved, without the clamping that onStatesChanged applies.
        this.level = source.optInt("level", this.level);
    }

    @Override
    public final ArrayList getSupportedTypes() {
        ArrayList types = new ArrayList();
        types.add(ComponentType.ZWAVE_BASIC);
        return types;
    }

    @Override
    public final String getKind() {
        return "zwbasic";
    }
}
