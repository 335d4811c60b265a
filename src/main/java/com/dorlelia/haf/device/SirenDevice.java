/*
 * On/off siren component. The device side reports through onStateChanged, which caches the state
 * and reports only changes. Requests arrive through onStatesChanged, which always forwards to the
 * control and reports when the state differs. toJson gives the cached state under "oper".
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;

public final class SirenDevice extends Component implements CollectionListener {
    /**
     * Cached on/off state, starting at OFF; every change check compares against it.
     */
    private OnOffState oper;

    private final StateListener control;

    public SirenDevice(Device device, int ordinal, StateListener aControl) {
        super(device, ordinal, 1);
        control = aControl;
        // From here on, the control's reports arrive in onStateChanged.
        control.setListener(this);
        oper = OnOffState.OFF;
    }

    @Override
    public final void onStateChanged(Collection aParameters) {
        // This local object shadows the field of the same name, which is why the field is read and
        // written as this.oper below.
        JSONObject oper = new JSONObject();

        for (Object obj : aParameters) {
            @SuppressWarnings("unchecked")
            Map.Entry<OperationKind, ?> entry = (Map.Entry<OperationKind, ?>) obj;

            switch (entry.getKey()) {
            case OPER: {
                OnOffState val = (OnOffState) entry.getValue();
                // Example: with OFF cached, a reported ON puts ON's text under "oper" and caches
                // ON; a repeated ON reports nothing.
                if (val != this.oper) {
                    try {
                        oper.put("oper", val.toString());
                        this.oper = val;
                    } catch (JSONException e1) {
                    }
                }
                break;
            }
            // Entries with other keys are skipped.
            default:
                break;
            }
        }

        if (oper.length() > 0) {
            reportStates(oper);
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject ret = new JSONObject();

        try {
            ret.put("id", String.valueOf(getId()));
            ret.put("type", getKind());
            ret.put("order", getOrdinal());

            JSONObject states = new JSONObject();
            states.put("oper", oper.toString());
            ret.put("states", states);

        } catch (JSONException e) {
        }

        return ret;
    }

    @Override
    public final void onStatesChanged(JSONObject aNewStates) {
        if (aNewStates.has("oper")) {
            OnOffState newOper = OnOffState.fromString(aNewStates.optString("oper"));
            // The state is forwarded to the control even when it matches the cache.
            control.setState(newOper);
            if (oper != newOper) {
                try {
                    // Overwrites "oper" in the caller's own object with the parsed state's text,
                    // then reports that whole object, so any other keys in the request go out too.
                    aNewStates.put("oper", newOper.toString());
                } catch (JSONException e) {
                }
                reportStates(aNewStates);
                // The cache is updated only after the report.
                oper = newOper;
            }
        }
    }

    @Override
    public final ArrayList<ComponentType> getSupportedTypes() {
        ArrayList<ComponentType> types = new ArrayList<ComponentType>();
        types.add(ComponentType.SIREN);
        return types;
    }

    @Override
    public final String getKind() {
        return "siren";
    }
}
