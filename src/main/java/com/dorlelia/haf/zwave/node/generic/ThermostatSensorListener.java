/*
 * Listens for sensor reports for a thermostat and forwards only temperature readings, as a
 * TEMPERATURE entry dispatched through thermostat.binder; sensor-set and indexed status reports
 * are ignored.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.SetHandler;
import java.util.LinkedList;
import java.util.Set;

final class ThermostatSensorListener implements SetHandler {
    final GenericThermostat thermostat;
    ThermostatSensorListener(GenericThermostat thermostat) { this.thermostat = thermostat; }

    @Override
    public final void handleSet(Set sensorTypes) {}
    @Override
    public final void handleIndexed(SensorType sensorType, int status) {}
    @Override
    public final void handleIndexedValue(SensorType sensorType, int scale, double value) {
        switch (sensorType) {
            case Temperature: {
                // Readings on scale 1 are converted, for example 77 gives (77 - 32) * 5 / 9 =
                // 25.0; readings on any other scale pass through unchanged.
                if (scale == 1) {
                    // convert from F to C
                    value = ((value - 32) * 5 / 9);
                }

                LinkedList<PropertyEntry> delta = new LinkedList<PropertyEntry>();
                delta.add(new PropertyEntry(ThermostatProperty.TEMPERATURE, value));
                thermostat.binder.dispatch(delta);
                break;
            }
            // Sensor types other than Temperature are dropped without dispatching anything.
            default: {
                new StringBuilder().append("unexpected sensor type: ").append(sensorType);
                break;
            }
        }
    }
}
