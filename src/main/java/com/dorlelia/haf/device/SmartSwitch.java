package com.dorlelia.haf.device;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.core.Device;

/**
 * Binary switch with energy metering; the metering listener uses the package-private fields below.
 */
public final class SmartSwitch extends BinarySwitch {
    /**
     * Last reported kWh, rounded to three decimals, used by SwitchEnergyListener to detect a
     * change.
     */
    double  kwh;

    double  watts;

    public SmartSwitch(Device device, int ordinal, int type, StateListener aControl,
            BasicCapability aEnergyMetering) {
        super(device, ordinal, type, aControl);

        kwh = 0;
        watts = 0;
        // Energy updates go to a separate listener object, which keeps the switch's own state
        // listener separate from metering.
        aEnergyMetering.setListener(new SwitchEnergyListener(this));

    }

    @Override
    public final JSONObject toJson() {
        JSONObject aConfig = super.toJson();

        try {
            aConfig.put("type", getKind());
        } catch (JSONException e) {
        }

        return aConfig;
    }

    @Override
    public final String getKind() {
        // Written as "type" by toJson.
        return "smart_switch";
    }
}
