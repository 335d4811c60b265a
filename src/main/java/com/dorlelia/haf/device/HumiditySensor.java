/*
 * Component that exposes one relative-humidity value under the key "rh". The capability given to
 * the constructor pushes readings into onStateChanged, which caches a value and reports it only
 * when it changes. toJson builds a snapshot from that cache, and onNameUpdated restores the cache
 * from an earlier saved state.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;

import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HumiditySensor extends Component implements CollectionListener {
    /**
     * Last reported humidity; it starts at 0 and is the value each new reading is compared
     * against.
     */
    private double rh;

    public HumiditySensor(Device device, int ordinal, int type, FinalCapability capability) {
        super(device, ordinal, type);
        capability.setListener(this);

        this.rh = 0;
    }

    @Override
    public final void onStateChanged(Collection aParameters) {
        JSONObject states = new JSONObject();
        for (Object obj : aParameters) {
            @SuppressWarnings("unchecked")
            Map.Entry<SingleValueB, ?> entry = (Map.Entry<SingleValueB, ?>) obj;

            // Entries with any other key are ignored.
            switch (entry.getKey()) {
            case VALUE: {
                Double val = (Double) entry.getValue();
                // Example: with rh at 0, a reading of 45.0 puts {"rh":45.0} and caches it; a
                // repeated 45.0 adds nothing, so no report follows.
                if (val != rh) {
                    try {
                        states.put("rh", val);
                        // The cache moves only after the put succeeds, so a failed put leaves the
                        // reading to be compared again on the next batch.
                        rh = val;
                    } catch (JSONException e1) {
                    }
                }
                break;
            }

            default:
                break;
            }
        }

        // An empty batch, or one with no changed value, sends nothing.
        if (states.length() > 0) {
            reportStates(states);
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject ret = new JSONObject();

        try {
            ret.put("id", String.valueOf(getId()));
            ret.put("type", this.getKind());
            ret.put("order", getOrdinal());

            JSONObject states = new JSONObject();

            states.put("rh", rh);

            ret.put("states", states);
        } catch (JSONException e) {
        }

        return ret;
    }

    @Override
    public final void onNameUpdated(JSONObject previousState) {
        // optDouble falls back to the current cached value when the saved state has no "rh" or
        // holds something that is not a number.
        this.rh = previousState.optDouble("rh", this.rh);
    }

    @Override
    public final ArrayList<ComponentType> getSupportedTypes() {
        ArrayList<ComponentType> types = new ArrayList<ComponentType>();
        types.add(ComponentType.HUMIDITY_SENSOR);
        return types;
    }

    @Override
    public final String getKind() {
        return "rh_sensor";
    }
}
