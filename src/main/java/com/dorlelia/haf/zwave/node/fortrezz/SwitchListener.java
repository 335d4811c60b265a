/*
 * Turns siren switch level reports into on/off updates: any nonzero level, including -1, becomes
 * ON and zero becomes OFF. The result goes to the owner's switchCallback, which setCallback must
 * already have created.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.ByteHandler;

import java.util.LinkedList;

final class SwitchListener implements ByteHandler {

	final FortrezzSiren owner;

	SwitchListener(FortrezzSiren siren) { owner = siren;}

	@Override
	public final void handleByte(byte value) {
		LinkedList list = new LinkedList();
		OnOffState state = value != 0 ? OnOffState.ON : OnOffState.OFF;
		list.add(new PropertyEntry(OperationKind.OPER, state));
		owner.switchCallback.dispatch(list);
	}
}
