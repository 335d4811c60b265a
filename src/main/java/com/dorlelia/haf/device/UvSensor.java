/*
 * UV reading component that registers itself as the capability's listener, stores the last value
 * and reports changes as a "value" state. toJson gives the snapshot, and onNameUpdated reloads the
 * stored value.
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
import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.SingleValueB;
import org.json.JSONException;
import org.json.JSONObject;

public final class UvSensor extends Component implements CollectionListener {
    /**
     * Starts at 0.0 until the first reading.
     */
    private double value;

    public UvSensor(Device device, int id, FinalCapability capability) {
        // The ordinal is fixed at 6 rather than taken from the caller.
        super(device, id, 6);
        capability.setListener(this);
        this.value = 0.0D;
    }

    @Override
    public final void onStateChanged(Collection changes) {
        JSONObject states = new JSONObject();
        Iterator iterator = changes.iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            switch((SingleValueB) entry.getKey()) {
                case VALUE:
                    Double newValue = (Double)entry.getValue();
                    // No rounding is applied, so any exact difference, even in the last digit,
                    // triggers a report.
                    if(newValue.doubleValue() != this.value) {
                        try {
                            // The boxed Double is put as it is, while the field keeps the
                            // primitive value.
                            states.put("value", newValue);
                            this.value = newValue.doubleValue();
                        } catch (JSONException ignored) {
                            ;
                        }
                    }
            }
        }

        // Nothing is reported when the batch held no change.
        if(states.length() > 0) {
            this.reportStates(states);

        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("id", String.valueOf(this.getId()));
            json.put("type", "uv_sensor");
            json.put("order", this.getOrdinal());
            JSONObject states = new JSONObject();
            // The snapshot always includes the value, which is 0.0 before any reading.
            states.put("value", this.value);
            json.put("states", states);
        } catch (JSONException ignored) {
            ;
        }

        return json;
    }


    @Override
    public final void onNameUpdated(JSONObject json) {
        // Keeps the current value when "value" is missing.
        this.value = json.optDouble("value", this.value);
    }

    @Override
    public final ArrayList getSupportedTypes() {
        ArrayList types = new ArrayList();
        types.add(ComponentType.UV_SENSOR);
        return types;
    }

    @Override
    public final String getKind() {
        return "uv_sensor";
    }
}
