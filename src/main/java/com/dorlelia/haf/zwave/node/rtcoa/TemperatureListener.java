/*
 * Receives readings from the CT100 temperature handler and dispatches them as the TEMPERATURE
 * property to owner.listener; the sensor type is ignored.
 */
package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import com.dorlelia.haf.zwave.callback.BaseSetHandler;
import com.dorlelia.haf.zwave.command2.SensorType;

import java.util.LinkedList;
import java.util.List;

final class TemperatureListener extends BaseSetHandler {

    final CT100 owner;
    
    TemperatureListener(CT100 n) {
        super();
        owner = n;
    }

    @Override
    public void handleIndexedValue(SensorType type, int prec, double value) {
        double celsius = value;
        // For prec 1 the reading is converted with (v-32)*5/9, so 77 becomes 25.0. Other prec
        // values pass through unchanged.
        if (prec == 1) {
            // 1 denotes Fahrenheit; the value is reported in Celsius
            celsius = (value - 32) * 5 / 9;
        }
        List<PropertyEntry<?>> snapshot = new LinkedList<PropertyEntry<?>>();
        snapshot.add(new PropertyEntry<Double>(ThermostatProperty.TEMPERATURE, celsius));
        owner.listener.dispatch(snapshot);
    }
}
