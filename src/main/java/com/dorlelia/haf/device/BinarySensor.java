/*
 * Mirrors an on/off reading from a PlainCapability and publishes it as JSON. The constructor
 * registers the component as the capability's listener, so onStateChanged receives each batch of
 * OPER updates, keeps the last value in operState and forwards only real changes through
 * reportStates. toJson serializes the cached value under "oper", and onNameUpdated restores it
 * from saved JSON.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import org.json.JSONException;
import org.json.JSONObject;

public class BinarySensor extends Component implements CollectionListener {
    /**
     * Starts at OFF until the capability or onNameUpdated supplies a value.
     */
    private OnOffState operState;

    public BinarySensor(Device owner, int id, int ordinal, PlainCapability values) {
        super(owner, id, ordinal);
        values.setListener(this);
        operState = OnOffState.OFF;
    }

    @Override
    public final void onStateChanged(Collection entities) {
        JSONObject state = new JSONObject();
        // Each entry is compared against the cache as it is updated. If a batch holds two OPER
        // entries, the later one is reported only if it differs from the earlier one, and the JSON
        // keeps the last change.
        for (Map.Entry<OperationOnly, Object> prop : (Collection<Map.Entry<OperationOnly, Object>>) entities) {
            switch (prop.getKey()) {
                case OPER:
                    final OnOffState oper = (OnOffState) prop.getValue();
                    if (oper != operState) {
                        try {
                            state.put("oper", oper.toString());
                            operState = oper;
                        } catch (JSONException ignored) {
                        }
                    }
                    break;
            }
        }
        // An empty batch, or one with no change, produces no report.
        if (state.length() > 0) {
            reportStates(state);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", String.valueOf(getId()));
            // getKind is called here rather than a literal, so a subclass that overrides getKind
            // changes the reported type.
            obj.put("type", getKind());
            obj.put("order", getOrdinal());
            JSONObject states = new JSONObject();
            states.put("oper", operState.toString());
            obj.put("states", states);
        } catch (JSONException ignored) {
        }
        return obj;
    }

    @Override
    public final void onNameUpdated(JSONObject name) {
        // A missing "oper" key keeps the current state instead of resetting it.
        operState = OnOffState.fromString(name.optString("oper", operState.toString()));
    }

    @Override
    public ArrayList<ComponentType> getSupportedTypes() {
        // A new list is built on each call, so a caller may change it without affecting later
        // calls.
        final ArrayList<ComponentType> l = new ArrayList<ComponentType>();
        l.add(ComponentType.MOTION_SENSOR);
        l.add(ComponentType.CO_SENSOR);
        l.add(ComponentType.FLOOD_SENSOR);
        l.add(ComponentType.OVERHEAT_SENSOR);
        l.add(ComponentType.SMOKE_SENSOR);
        l.add(ComponentType.TAMPER_SENSOR);
        return l;
    }

    @Override
    public String getKind() {
        return "binary_sensor";
    }
}
