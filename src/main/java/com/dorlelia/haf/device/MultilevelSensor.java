/*
 * Publishes a numeric reading from a FinalCapability as JSON. The constructor registers the
 * component as the capability's listener. onStateChanged caches each VALUE and reports it under
 * "value" only when it differs exactly from the cached number, and toJson and onNameUpdated
 * serialize and restore the same cached number.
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

public final class MultilevelSensor extends Component implements CollectionListener {
    /**
     * Only the constructor uses this field, to register the listener; no other method reads it.
     */
    private final FinalCapability sensor;
    private double value;

    public MultilevelSensor(Device owner, int id, FinalCapability values) {
        // Order is fixed at 1.
        super(owner, id, 1);
        this.sensor = values;
        this.sensor.setListener(this);
        value = 0;
    }

    @Override
    public final void onStateChanged(Collection entities) {
        final JSONObject state = new JSONObject();
        for (Map.Entry<SingleValueB, Object> prop : (Collection<Map.Entry<SingleValueB, Object>>) entities) {
            switch (prop.getKey()) {
                case VALUE:
                    final Double value = (Double) prop.getValue();
                    // The comparison is exact with no rounding, unlike LuminanceLuxSensor, so any
                    // change in the reading, however small, is reported.
                    if (this.value != value) {
                        try {
                            state.put("value", value);
                            this.value = value;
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
            obj.put("type", "multilevel_sensor");
            obj.put("order", getOrdinal());
            JSONObject states = new JSONObject();
            states.put("value", value);
            obj.put("states", states);
        } catch (JSONException ignored) {

        }
        return obj;
    }

    @Override
    public final ArrayList<ComponentType> getSupportedTypes() {
        final ArrayList<ComponentType> l = new ArrayList<ComponentType>();
        // A new list is built on each call.
        l.add(ComponentType.LEVEL);
        return l;
    }

    @Override
    public final void onNameUpdated(JSONObject name) {
        // A missing "value" keeps the cached reading.
        value = name.optDouble("value", value);
    }

    @Override
    public final String getKind() {
        return "multilevel_sensor";
    }
}
