/*
 * Records the sensor type of each reported value, together with a scale chosen from the value's
 * unit.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.BaseSetHandler;

final class ScenesListener extends BaseSetHandler {
    final NodeProbe owner;

    ScenesListener(final NodeProbe node) {
        this.owner = node;
    }

    @Override
    public void handleIndexedValue(SensorType type, int unit, double data) {
        owner.sensorTypes.add(type.getValue() & 0xff);
        // Unit 0 stores scale 1 and any other unit stores scale 2. Both are keyed by the type
        // value masked with 0xff, so a type byte 0xFF becomes key 255.
        if (unit == 0) {
            owner.sensorScales.put(type.getValue() & 0xff, 1);
        } else {
            owner.sensorScales.put(type.getValue() & 0xff, 2);
        }
    }
}
