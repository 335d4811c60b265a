/*
 * Models an on/off switch and keeps a cached state in step with a StateListener event source in
 * both directions. Events from the source arrive in onStateChanged, which updates the cached state
 * and reports it. JSON requests arrive in onStatesChanged, which pushes them to the source and
 * echoes them back. The cached state starts at OFF and also feeds toJson, so the full snapshot and
 * the incremental reports use the same value.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A component to model a binary switch.
 */
public class BinarySwitch extends Component implements CollectionListener {
    private final StateListener eventSource;

    /**
     * Last known switch state; every report from this class writes it under both "admin" and
     * "oper".
     */
    private OnOffState state;

    /**
     * @param device The {@link Device} to which this component belongs.
     */
    public BinarySwitch(Device device, int id, int instance, StateListener eventSource) {
        super(device, id, instance);

        this.eventSource = eventSource;
        // Registers this component so the source delivers its events to onStateChanged.
        eventSource.setListener(this);

        this.state = OnOffState.OFF;
    }

    @Override
    public final void onStateChanged(Collection items) {
        JSONObject states = new JSONObject();

        // Each entry pairs an OperationKind with a value. Only OPER entries are handled, and one
        // equal to the cached state is skipped, so a repeated value produces no report.
        for (Map.Entry entry : (Collection<Map.Entry>) items) {
            switch ((OperationKind) entry.getKey()) {
            case OPER:
                OnOffState oper = (OnOffState) entry.getValue();
                if (oper == this.state) {
                    continue;
                }
                // If a put fails, the cached state is left unchanged, so a later event with the
                // same value still counts as a change.
                try {
                    states.put("admin", oper.toString());
                    states.put("oper", oper.toString());
                    this.state = oper;
                } catch (JSONException e) {
                    continue;
                }
                break;
            default:
            }
        }

        // Nothing is reported when every entry was skipped, for example an OPER event carrying the
        // state the switch already has.
        if (states.length() > 0) {
            reportStates(states);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("id", String.valueOf(getId()));
            data.put("type", getKind());
            data.put("order", getOrdinal());
            JSONObject states = new JSONObject(); 

            states.put("admin", this.state.toString());
            states.put("oper", this.state.toString());

            data.put("states", states);
        } catch (JSONException e) {
            // FALL THROUGH
        }

        return data;
    }

    @Override
    public final void onStatesChanged(JSONObject states) {
        if (states.has("admin")) {
            OnOffState admin = OnOffState.fromString(states.optString("admin"));
            // The source is sent the requested state even when it matches the cached one; only the
            // report and the cache update depend on a change.
            this.eventSource.setState(admin);
            if (this.state != admin) {
                try {
                    // The incoming request object is reused as the report, with an "oper" entry
                    // added that carries the same state text as the requested "admin".
                    states.put("oper", admin.toString());
                } catch (JSONException e) {
                    // - FALLTHROUGH
                }
                reportStates(states);
                this.state = admin;
            }
        }
    }

    @Override
    public final ArrayList<ComponentType> getSupportedTypes() {
        // Builds a new list of the component types this switch can be presented as.
        ArrayList<ComponentType> supportedTypes = new ArrayList<ComponentType>();
        supportedTypes.add(ComponentType.LIGHT);
        supportedTypes.add(ComponentType.FRIDGE);
        supportedTypes.add(ComponentType.POWER_SWITCH);
        supportedTypes.add(ComponentType.RECEPTACLE);
        return supportedTypes;
    }

    @Override
    public String getKind() {
        return "binary_switch";
    }
}
