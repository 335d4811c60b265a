/*
 * Converts each temperature sensor report into a single TEMPERATURE property entry and dispatches
 * it through the device's command handler.
 */
package com.dorlelia.haf.zwave.node.honeywell;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import com.dorlelia.haf.zwave.callback.BaseSetHandler;
import com.dorlelia.haf.zwave.command2.SensorType;

import java.util.LinkedList;
import java.util.List;

final class TemperatureListener extends BaseSetHandler {

	final TH8320ZW1007 thermostat;

	TemperatureListener(TH8320ZW1007 thermostat) {
		super();
		this.thermostat = thermostat;
	}

	@Override
	public void handleIndexedValue(SensorType type, int scale, double value) {
		// A scale 1 reading is turned into Celsius, e.g. 68 becomes (68 - 32) * 5 / 9 = 20; other
		// scales pass through, and the sensor type is ignored.
		if (scale == 1) {
			value = (value - 32) * 5 / 9;
		}
		
		List<PropertyEntry> states = new LinkedList<PropertyEntry>();
		
		PropertyEntry s=new PropertyEntry(ThermostatProperty.TEMPERATURE, value);
		states.add(s);
		
		thermostat.commandHandler.dispatch(states);
	}
}
