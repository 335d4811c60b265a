/*
 * Receives indexed sensor readings from the multi-sensor and sends each one as a single VALUE
 * property to the matching capability. Temperature goes to temperatureValue, Humidity to
 * humidityValue and Luminance to luminanceValue. Any other sensor type is dropped. The set and
 * index-only callbacks are accepted but do nothing, so only handleIndexedValue changes state.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.SetHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class SensorValueListener implements SetHandler {
    final MultiSensor sensor;

    SensorValueListener(MultiSensor sensor) {
        this.sensor = sensor;
    }

    @Override
    public final void handleSet(Set set) {
    }

    @Override
    public final void handleIndexed(SensorType type, int index) {
    }

    @Override
    public final void handleIndexedValue(SensorType type, int index, double value) {
        FinalCapability capability;

        switch (type) {
            case Temperature:
                // Only index 1 is converted, with C = (F - 32) * 5 / 9. For example 212 becomes
                // 100 and 32 becomes 0. A temperature with any other index is forwarded as
                // reported.
                if (index == 1) {
                    // convert F to C
                    value = (value - 32) * (double) 5 / (double) 9;
                }
                capability = sensor.temperatureValue;
                break;
            case Humidity:
                capability = sensor.humidityValue;
                break;
            case Luminance:
                capability = sensor.luminanceValue;
                break;
            // An unlisted type returns before any entry list is built, so no capability sees the
            // reading.
            default:
                // unknown reports
                new StringBuilder().append("unexpected sensor type: ").append(type);
                return;
        }

        List<PropertyEntry> entries = new LinkedList<PropertyEntry>();
        entries.add(new PropertyEntry(SingleValueB.VALUE, value));
        capability.dispatch(entries);
    }
}
