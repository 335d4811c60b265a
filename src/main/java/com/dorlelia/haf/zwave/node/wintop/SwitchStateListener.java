/*
 * Converts the energy plug's binary switch reports into an ON or OFF entry keyed by
 * OperationKind.OPER and dispatches that single-entry list to the owner's meterCallback.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.FlagHandler;

import java.util.LinkedList;
import java.util.List;

final class SwitchStateListener implements FlagHandler {
	final PlugEnergySwitch owner;
	
	SwitchStateListener(PlugEnergySwitch owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handleFlag(boolean arg) {
		List <PropertyEntry> capabilityValues = new LinkedList <PropertyEntry>();
		OnOffState z = arg ? OnOffState.ON : OnOffState.OFF;
		PropertyEntry propValue = new PropertyEntry(OperationKind.OPER, z);
		capabilityValues.add(propValue);
		// meterCallback is set only in PlugEnergySwitch.setCallback, so that method must have run
		// before the first report arrives.
		this.owner.meterCallback.dispatch(capabilityValues);
	}
}
