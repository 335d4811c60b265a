/*
 * Temperature reading component that registers itself as the capability's listener and keeps the
 * last value, rounded to two decimals. onStateChanged gathers changed values into one JSON object
 * and calls reportStates once per batch. toJson gives the full snapshot, and onNameUpdated reloads
 * the stored value from saved JSON.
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

public final class TemperatureSensor extends Component implements CollectionListener {

    /**
     * Last stored value; it starts at 10.0 until a reading arrives.
     */
    private double temperature;


    public TemperatureSensor(Device parent, int id, int ordinal, FinalCapability capability) {
        super(parent,id,ordinal);
        // Registers this object so the capability can deliver its changes to onStateChanged.
        capability.setListener(this);
        this.temperature = 10.0D;
    }

    @Override
    public final void onStateChanged(Collection changes) {
        JSONObject states = new JSONObject();
        Iterator iterator = changes.iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            switch((SingleValueB) entry.getKey()) {
                case VALUE:
                    // rounded to two decimal places
                    double rounded = Math.round(((Double)entry.getValue()).doubleValue() * 100.0D) / 100.0D;
                    // The comparison uses the rounded value, so readings that differ by less than
                    // the rounding step send no report. With 21.46 stored, a new 21.459 becomes
                    // 2145.9, rounds to 2146, gives 21.46 again, and is skipped.
                    if(rounded != this.temperature) {
                        try {
                            states.put("temperature", rounded);
                            this.temperature = rounded;
                        } catch (JSONException ignored) {
                            ;
                        }
                    }
            }
        }

        // An empty object means nothing changed in this batch, so no report is sent.
        if(states.length() > 0) {
            this.reportStates(states);
        }

    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("id", String.valueOf(this.getId()));
            json.put("type", "temperature_sensor");
            json.put("order", this.getOrdinal());
            JSONObject states = new JSONObject();
            states.put("temperature", this.temperature);
            json.put("states", states);
        } catch (JSONException ignored) {
            ;
        }

        return json;
    }


    @Override
    public final void onNameUpdated(JSONObject json) {
        // Keeps the current value when the saved JSON has no "temperature" key.
        this.temperature = json.optDouble("temperature", this.temperature);
    }

    @Override
    public final ArrayList getSupportedTypes() {
        ArrayList types = new ArrayList();
        types.add(ComponentType.TEMPERATURE_SENSOR);
        return types;
    }

    @Override
    public final String getKind() {
        return "temperature_sensor";
    }
}
