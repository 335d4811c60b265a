/*
 * Multilevel switch with energy metering: the metering capability feeds a DimmerEnergyListener,
 * which writes the kwh and watts fields below, and toJson relabels the type.
 */
package com.dorlelia.haf.device;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.core.Device;

public final class SmartDimmer extends MultilevelSwitch {
    /**
     * Last reported energy, rounded to three decimals by the listener; package-private so the
     * listener can compare and update it.
     */
    double  kwh;

        /**
         * Latest power reading, stored by the listener.
         */
        double  watts;

    public SmartDimmer(Device device, int ordinal, IntListener aControl, BasicCapability aEnergyMetering) {
        super(device, ordinal, 1, aControl);

        kwh = 0;
        watts = 0;
        aEnergyMetering.setListener(new DimmerEnergyListener(this));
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
        return "smart_dimmer";
    }
}
