/*
 * Turns readings from the door sensor into a SingleValueB.VALUE property and dispatches it through
 * the sensor's alarmSink.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.BaseSetHandler;

import java.util.LinkedList;
import java.util.List;

final class DoorSensorListener extends BaseSetHandler {
	final WintopDoorSensor sensor;

	DoorSensorListener(WintopDoorSensor sensor) {
		this.sensor = sensor;
	}
	
	@Override
	public final void handleIndexedValue(SensorType type, int unit, double value) {
		// Unit 1 is treated as Fahrenheit and converted before dispatch, so 212 becomes
		// (212-32)*5/9 = 100; any other unit passes through unchanged.
		if (unit == 1) {
			value = (value-32)*5/9; // Fahrenheit to Celsius
		}
		new StringBuilder("Wintop iDoorSensor, ").append(type).append(": ").append(value);
		List<PropertyEntry> newProps = new LinkedList<PropertyEntry>();
		newProps.add(new PropertyEntry(SingleValueB.VALUE, value));
		sensor.alarmSink.dispatch(newProps);
	}
}
