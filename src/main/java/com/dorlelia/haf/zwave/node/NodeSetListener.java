package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.SetHandler;

import java.util.Set;

final class NodeSetListener implements SetHandler {
    final NodeProbe owner;

    NodeSetListener(final NodeProbe node) {
        this.owner = node;
    }

    /**
     * Each type is recorded as an unsigned value. Scales come in separately through handleIndexed,
     * which overwrites any earlier scale for that type.
     */
    @Override
    public void handleSet(Set types) {
        for (Object obj : types) {
            SensorType type = (SensorType) obj;
            owner.sensorTypes.add(type.getValue() & 0xff);
        }
    }

    @Override
    public void handleIndexedValue(SensorType type, int unit, double data) {
    }

    @Override
    public void handleIndexed(SensorType type, int unit) {
        owner.sensorScales.put(type.getValue() & 0xff, unit);
    }
}
