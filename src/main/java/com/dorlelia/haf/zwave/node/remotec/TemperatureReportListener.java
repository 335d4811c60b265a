/*
 * Turns each multilevel sensor reading into a TEMPERATURE property change and dispatches it to the
 * owner's thermostat state listener.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.BaseSetHandler;

import java.util.LinkedList;

final class TemperatureReportListener extends BaseSetHandler {
	final Zxt120 owner;
	
	TemperatureReportListener(Zxt120 owner) {
		this.owner = owner;
	}
	
	@Override
    public void handleIndexedValue(SensorType sensorType, int sensorIndex, double value) {
		// need to transform Fahrenheit to C
		double temperature = value;
		// Index 1 is treated as Fahrenheit and converted, so 77 becomes (77 - 32) * 5 / 9 = 25.
		// Any other index passes through unchanged.
		if (sensorIndex == 1) {
			temperature = ((temperature - 32) * 5 / 9);
		}

        LinkedList propChanges = new LinkedList();
        PropertyEntry property = new PropertyEntry(ThermostatProperty.TEMPERATURE, temperature);
        propChanges.add(property);
        
        owner.stateListener.dispatch(propChanges);
    }

}
