/*
 * turns FDN1000 temperature reports into one VALUE entry on the node's sensor capability; the
 * sensor type is ignored.
 */
package com.dorlelia.haf.zwave.node.frostdale;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.BaseSetHandler;

import java.util.LinkedList;

final class TemperatureListener extends BaseSetHandler {
    final FDN1000 node;

    TemperatureListener(FDN1000 node) {
        this.node = node;
    }

    @Override
    public final void handleIndexedValue(SensorType type, int scale, double value) {
        // scale 1 is Fahrenheit; convert to Celsius
        if(scale == 1) {
            // for example 50 gives 10 and 32 gives 0; any scale other than 1 passes the value
            // through unchanged.
            value = (value - 32.0D) * 5.0D / 9.0D;
        }

        LinkedList properties = new LinkedList();
        properties.add(new PropertyEntry(SingleValueB.VALUE, Double.valueOf(value)));
        // node.sensor is set only in setCallback, so reports must not arrive before it.
        this.node.sensor.dispatch(properties);
    }
}
