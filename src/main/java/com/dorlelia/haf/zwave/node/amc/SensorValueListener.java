/*
 * Receives sensor values for an SRZ6100 and forwards luminance and temperature readings to the
 * device's matching capability as a single VALUE property; the set and indexed-only callbacks do
 * nothing.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.SetHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class SensorValueListener implements SetHandler {

    final SRZ6100 device;

    SensorValueListener(SRZ6100 srz6100) {
        this.device = srz6100;
    }

    @Override
    public final void handleSet(Set set) {
    }

    @Override
    public final void handleIndexed(SensorType type, int scale) {
    }

    @Override
    public final void handleIndexedValue(SensorType type, int scale, double value) {
        FinalCapability cap;
        switch (type) {
            case Luminance:
                cap = this.device.luminanceState;
                break;
            case Temperature:
                // scale 1 reports Fahrenheit; convert to Celsius
                if (scale == 1)
                    value = (value - 32D) * 5D / 9D;
                // For example 77 on scale 1 becomes (77 - 32) * 5 / 9 = 25; readings on any other
                // scale pass through unchanged.
                cap = this.device.temperatureState;
                break;
            // Any sensor type other than Luminance or Temperature returns here, so nothing is
            // dispatched for it.
            default:
                new StringBuilder("unexpected sensor type: ").append(type);
                return;
        }

        // The reading is wrapped in a one-entry list because dispatch takes a list of property
        // entries.
        List multiples = new LinkedList();
        multiples.add(new PropertyEntry(SingleValueB.VALUE, value));
        cap.dispatch(multiples);
    }
}
