/*
 * Turns each boolean flag into an ON or OFF state stored under the OPER property. It dispatches
 * that state as a one-entry list to the MultiSensor's motionState capability. A new list is built
 * on every call, so nothing is kept from one flag to the next.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.zwave.callback.FlagListener;

import java.util.LinkedList;
import java.util.List;

final class OperationStateListener implements FlagListener {
	
	final MultiSensor sensor;
	
	OperationStateListener(MultiSensor sensor) {
		this.sensor = sensor;
	}

	@Override
	public final void onFlag(boolean value) {
		List<PropertyEntry> props = new LinkedList<PropertyEntry>();
		OnOffState val = (value) ? OnOffState.ON : OnOffState.OFF;
		props.add(new PropertyEntry(OperationOnly.OPER, val));
		sensor.motionState.dispatch(props);
	}

}
