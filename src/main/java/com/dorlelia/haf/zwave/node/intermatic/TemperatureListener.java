/*
 * Turns temperature sensor reports from the CA8900 into TEMPERATURE entries dispatched through the
 * node's ThermostatController.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.BaseSetHandler;

import java.util.LinkedList;
import java.util.List;

final class TemperatureListener extends BaseSetHandler {
    final CA8900 thermostat;

    TemperatureListener(CA8900 thermostat) {
        this.thermostat = thermostat;
    }

    @Override
    public void handleIndexedValue(SensorType sensorType, int scale,
            double value) {
        // Scale 1 is read as Fahrenheit and converted, so 77 becomes (77 − 32) × 5 / 9 = 25;
        // values on any other scale pass unchanged, and sensorType is not checked.
        if (scale == 1) value = (value - 32) * 5. / 9;
        List<PropertyEntry> path = new LinkedList<PropertyEntry>();
        path.add(new PropertyEntry(ThermostatProperty.TEMPERATURE, value));
        thermostat.callbacks.dispatch(path);
    }
}
