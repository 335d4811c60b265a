/*
 * Publishes a lux reading from a FinalCapability as JSON. The constructor registers the component
 * as the capability's listener. onStateChanged rounds each VALUE to two decimals, caches it in lux
 * and reports it only when the rounded value changes, while toJson and onNameUpdated serialize and
 * restore the same cached number under "value".
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;

public final class LuminanceLuxSensor extends Component implements CollectionListener {
    /**
     * Holds the last reported value, already rounded; starts at 0.
     */
    private double lux;

    public LuminanceLuxSensor(Device owner, int id, int ordinal, final FinalCapability capability) {
        super(owner, id, ordinal);
        capability.setListener(this);
        lux = 0;
    }

    @Override
    public final void onStateChanged(Collection entities) {
        JSONObject state = new JSONObject();
        for (Map.Entry<SingleValueB, Object> prop : (Collection<Map.Entry<SingleValueB, Object>>) entities) {
            switch (prop.getKey()) {
                case VALUE:
                    // rounded to two decimals
                    final Double value = Math.round(((Double) prop.getValue()) * 100) / 100.0;
                    // value is unboxed for the comparison, so numbers are compared, not Double
                    // identity.
                    if (value != lux) {
                        try {
                            state.put("value", value);
                            lux = value;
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
    public final JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", String.valueOf(getId()));
            obj.put("type", "luminance_lux_sensor");
            obj.put("order", getOrdinal());
            JSONObject states = new JSONObject();
            states.put("value", lux);
            obj.put("states", states);
        } catch (JSONException ignored) {
        }
        return obj;
    }

    @Override
    public final void onNameUpdated(JSONObject name) {
        // A missing "value" keeps the cached reading, and a restored number is not rounded.
        lux = name.optDouble("value", lux);
    }

    @Override
    public final ArrayList<ComponentType> getSupportedTypes() {
        final ArrayList<ComponentType> l = new ArrayList<ComponentType>();
        l.add(ComponentType.LUMINANCE_SENSOR);
        return l;
    }

    @Override
    public final String getKind() {
        return "luminance_lux_sensor";
    }
}
