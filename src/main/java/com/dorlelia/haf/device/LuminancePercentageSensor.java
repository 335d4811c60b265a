/*
 * Publishes a luminance percentage from a FinalCapability as JSON. The constructor registers the
 * component as the capability's listener. onStateChanged converts each VALUE to a whole number,
 * caches it and reports it only when it changes, and toJson and onNameUpdated serialize and
 * restore the same cached number.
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

public final class LuminancePercentageSensor extends Component implements CollectionListener {
    /**
     * Starts at 0 until the capability reports a value or onNameUpdated restores one.
     */
    private int luminance;

    public LuminancePercentageSensor(Device owner, int id, int ordinal, final FinalCapability capability) {
        super(owner, id, ordinal);
        capability.setListener(this);
        luminance = 0;
    }

    @Override
    public final void onStateChanged(Collection entities) {
        JSONObject state = new JSONObject();
        for (Map.Entry<SingleValueB, Object> prop : (Collection<Map.Entry<SingleValueB, Object>>) entities) {
            switch (prop.getKey()) {
                case VALUE:
                    // intValue truncates toward zero, so 57.9 becomes 57. Readings of 57.1 and
                    // then 57.9 both give 57, and the second is not reported.
                    final int value = ((Double) prop.getValue()).intValue();
                    if (value != luminance) {
                        try {
                            // The key is "luminance" here, in toJson and in onNameUpdated, unlike
                            // the "value" key of the lux sensor.
                            state.put("luminance", value);
                            luminance = value;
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
            obj.put("type", "luminance_percentage_sensor");
            obj.put("order", getOrdinal());
            JSONObject states = new JSONObject();
            states.put("luminance", luminance);
            obj.put("states", states);
        } catch (JSONException ignored) {
        }
        return obj;
    }

    @Override
    public final void onNameUpdated(JSONObject name) {
        // A missing "luminance" key keeps the cached value.
        luminance = name.optInt("luminance", luminance);
    }

    @Override
    public final ArrayList<ComponentType> getSupportedTypes() {
        final ArrayList<ComponentType> l = new ArrayList<ComponentType>();
        l.add(ComponentType.LUMINANCE_SENSOR);
        return l;
    }

    @Override
    public final String getKind() {
        return "luminance_percentage_sensor";
    }
}
