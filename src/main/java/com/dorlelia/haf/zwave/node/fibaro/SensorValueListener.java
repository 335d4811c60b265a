/*
 * Receives indexed sensor values from an FGMS001 node and republishes Temperature and Luminance
 * readings as single-value events on the node's matching report capability; the set and index-only
 * callbacks have empty bodies.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.SetHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class SensorValueListener implements SetHandler {
	final FGMS001 FGMS001;

	SensorValueListener(FGMS001 fGMS001) {
		FGMS001 = fGMS001;
	}

	@Override
	public final void handleSet(Set set) {
	}

	@Override
	public final void handleIndexed(SensorType sensorType, int idx) {
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public final void handleIndexedValue(SensorType sensorType, int idx, double value) {
		FinalCapability report;
		switch (sensorType) {
		case Temperature:
			// scale 1 is Fahrenheit; convert to Celsius
			if (idx == 1) {
				// Example: 212 becomes (212 - 32) * 5 / 9 = 100; any other index passes the value
				// through unchanged.
				value = (value - 32.) * 5. / 9.;
			}
			report = FGMS001.temperatureReport;
			break;
		case Luminance:
			report = FGMS001.luminanceReport;
			break;
		// Any other sensor type returns here, so nothing is dispatched.
		default:
			new StringBuilder("unexpected sensor type: ").append(sensorType);
			return;
		}
		List<PropertyEntry> event = new LinkedList<PropertyEntry>();
		event.add(new PropertyEntry(SingleValueB.VALUE, Double.valueOf(value)));
		report.dispatch(event);
	}
}
