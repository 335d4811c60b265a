/*
 * Forwards temperature readings to the node's temperature capability as a single VALUE entry. A
 * reading with index 1 is converted from Fahrenheit first; any other index is passed on unchanged.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.BaseSetHandler;

import java.util.LinkedList;
import java.util.List;

final class TemperatureReportHandler extends BaseSetHandler {
    final Hsm100 device;

    TemperatureReportHandler(Hsm100 hsm100) {
        device = hsm100;
    }

    @Override
    public final void handleIndexedValue(SensorType type, int index, double value) {
        // convert to centigrade
        if (index == 1) {
            // For example, 77.0 gives (77 - 32) * 5 / 9 = 25.0; value is a double, so the division
            // does not truncate.
            value = (value - 32.0) * 5 / 9;
        }
        List<PropertyEntry> list = new LinkedList<PropertyEntry>();
        list.add(new PropertyEntry(SingleValueB.VALUE, value));
        device.temperatureChannel.dispatch(list);
    }
}
