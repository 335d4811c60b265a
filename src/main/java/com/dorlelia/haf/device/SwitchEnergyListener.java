/*
 * Takes a smart switch's energy-metering batches and writes them into its kwh and watts fields.
 * Energy is passed to reportKwh only when it changes at three-decimal precision, and the raw,
 * unrounded value is the one reported. Power is only cached.
 */
package com.dorlelia.haf.device;

import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.EnergyUnit;

final class SwitchEnergyListener implements CollectionListener {
    /**
     * Switch whose package-private fields this listener reads and writes.
     */
    final SmartSwitch   switchDevice;

    SwitchEnergyListener(SmartSwitch aSwitch) {
        switchDevice = aSwitch;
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
                // Example: with 2.5 cached, a reading of 2.5004 gives round(2500.4) = 2500, so 2.5
                // and no report; 2.5006 rounds to 2.501 and is reported as 2.5006.
                val = Math.round(1000 * val) / 1000.0;
                if (val != switchDevice.kwh) {
                    switchDevice.reportKwh((Double) entry.getValue());
                    switchDevice.kwh = val;
                }
                break;
            }
            case W: {
                // Stored only; this listener sends no power report.
                switchDevice.watts = (Double) entry.getValue();
                break;
            }
            default:
                break;
            }
        }

        if (metering.length() > 0) {
            switchDevice.reportStates(metering);
        }
    }
}
