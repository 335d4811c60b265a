/*
 * Routes scaled sensor readings from a DKN1000 to its channels: Temperature goes to channel6,
 * Humidity to channel7 and Luminance to channel8, each as a single SingleValueB.VALUE property.
 * Set and index notifications are ignored, so only handleIndexedValue dispatches.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.SetHandler;

import java.util.LinkedList;
import java.util.Set;

final class SensorValueListener implements SetHandler {
    final DKN1000 device;

    SensorValueListener(DKN1000 dKN1000) {
        this.device = dKN1000;
    }

    @Override
    public final void handleSet(Set set) {
    }

    @Override
    public final void handleIndexed(SensorType type, int index) {
    }

    @Override
    public final void handleIndexedValue(SensorType type, int unit, double value) {
        FinalCapability cap;
        switch (type) {
            case Temperature:
                // scale 1 is Fahrenheit; converted to Celsius
                if (unit == 1) {
                    // For example 212 becomes 100 and 32 becomes 0; scale 0 and any other scale
                    // pass through unchanged.
                    value = (5.0d * (value - 32.0d)) / 9.0d;
                }
                cap = this.device.channel6;
                break;
            // Humidity and luminance values are dispatched as received, whatever their unit.
            case Humidity:
                cap = this.device.channel7;
                break;
            case Luminance:
                cap = this.device.channel8;
                break;
            // Any other sensor type returns before a property list is built, so nothing is
            // dispatched.
            default:
                new StringBuilder("unexpected sensor type: ").append(type);
                return;
        }
        LinkedList props = new LinkedList();
        props.add(new PropertyEntry(SingleValueB.VALUE, Double.valueOf(value)));
        cap.dispatch(props);
    }
}
