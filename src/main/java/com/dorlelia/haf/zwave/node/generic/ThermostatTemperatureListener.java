/*
 * Listens for indexed sensor values on a thermostat, converts them to Celsius when needed, and
 * dispatches the result as the TEMPERATURE property through the thermostat's binder.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import com.dorlelia.haf.zwave.callback.BaseSetHandler;
import com.dorlelia.haf.zwave.command2.SensorType;

import java.util.LinkedList;
import java.util.List;

final class ThermostatTemperatureListener extends BaseSetHandler {
    final GenericThermostat thermostat;

    ThermostatTemperatureListener(GenericThermostat thermostat) {
        this.thermostat = thermostat;
    }

    @Override
    public final void handleIndexedValue(SensorType type, int scale, double v) {
        // scale 1 reports Fahrenheit; convert to Celsius
        if (scale == 1) {
            // For example, 212 becomes (212 - 32) * 5 / 9 = 100.0 and 68 becomes 20.0; other
            // scales pass through unchanged.
            v = (v - 32) * 5 / 9;
        }
        List<PropertyEntry<?>> propertyEntryList = new LinkedList<PropertyEntry<?>>();
        propertyEntryList.add(new PropertyEntry<Double>(ThermostatProperty.TEMPERATURE, v));
        thermostat.binder.dispatch(propertyEntryList);
    }
}
