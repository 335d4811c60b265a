/*
 * turns a multilevel sensor report of a MultiSwitchNode into one VALUE entry on the node's sensor
 * capability; the sensor type is ignored.
 */
package com.dorlelia.haf.zwave.node.frostdale;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.BaseSetHandler;

import java.util.LinkedList;

final class LevelChangeListener extends BaseSetHandler {
    final MultiSwitchNode node;

    LevelChangeListener(MultiSwitchNode node) {
        this.node = node;
    }

    @Override
    public final void handleIndexedValue(SensorType type, int scale, double value) {
        // scale 1 is Fahrenheit; convert to Celsius
        if(scale == 1) {
            // for example 212 gives 100 and 98.6 gives 37; any scale other than 1 passes the value
            // through unchanged.
            value = (value - 32.0D) * 5.0D / 9.0D;
        }

        LinkedList properties = new LinkedList();
        properties.add(new PropertyEntry(SingleValueB.VALUE, Double.valueOf(value)));
        // node.sensor is set only in setCallback, so reports must not arrive before it.
        this.node.sensor.dispatch(properties);
    }
}
