/*
 * Receives batches of energy readings for a SmartDimmer and writes them straight into the dimmer's
 * package-private kwh and watts fields. An energy reading is passed to the dimmer's reportKwh only
 * when it differs from the cached value at three decimals. A power reading is stored without being
 * reported.
 */
package com.dorlelia.haf.device;

import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.EnergyUnit;

final class DimmerEnergyListener implements CollectionListener {

    /**
     * The dimmer whose cached readings this listener compares against and overwrites.
     */
    final SmartDimmer   dimmer;

    DimmerEnergyListener(SmartDimmer aDimmer) {
        dimmer = aDimmer;
    }

    @Override
    public final void onStateChanged(Collection aParameters) {
        JSONObject metering = new JSONObject();
        for (Object obj : aParameters) {
            @SuppressWarnings("unchecked")
            Map.Entry<EnergyUnit, ?> entry = (Map.Entry<EnergyUnit, ?>) obj;

            switch (entry.getKey()) {
            case KWH: {
                // compare at three decimals, but report the raw reading
                double val = (Double) entry.getValue();
                // Example: 1.23456 gives Math.round(1234.56) = 1235, so 1.235 is compared and
                // cached, while 1.23456 is what gets reported.
                val = Math.round(1000 * val) / 1000.0;
                if (val != dimmer.kwh) {
                    dimmer.reportKwh((Double) entry.getValue());
                    dimmer.kwh = val;
                }
                break;
            }
            case W: {
                // Power is cached only; nothing in this method reports it.
                dimmer.watts = (Double) entry.getValue();
                break;
            }
            default:
                break;
            }
        }

        if (metering.length() > 0) {
            dimmer.reportStates(metering);
        }
    }
}
