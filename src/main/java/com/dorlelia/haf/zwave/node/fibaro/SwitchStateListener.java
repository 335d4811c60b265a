/*
 * Turns alarm notifications from an FGMS001 node into on/off events on its tamperReport
 * capability; every alarm type is handled the same way, and the hash-set callback does nothing.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.command2.AlarmType;
import com.dorlelia.haf.zwave.callback.SetEventHandler;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

final class SwitchStateListener implements SetEventHandler {
	final FGMS001 FGMS001;

	SwitchStateListener(FGMS001 fGMS001) {
		FGMS001 = fGMS001;
	}

	@Override
	public final void handleHashSet(HashSet set) {
	}

	@Override
	public final void handleAlarm(AlarmType alarmType, int value) {
		// Only 0 maps to OFF; any other value, negative ones included, maps to ON.
		OnOffState state = value == 0 ? OnOffState.OFF : OnOffState.ON;
		List<PropertyEntry> event = new LinkedList<PropertyEntry>();
		event.add(new PropertyEntry(OperationOnly.OPER, state));
		FGMS001.tamperReport.dispatch(event);
	}
}
