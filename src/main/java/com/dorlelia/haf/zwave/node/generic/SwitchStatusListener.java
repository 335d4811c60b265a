/*
 * Basic report handler for MeterSwitchEndpointHandler: the first byte decides on or off, and the
 * result goes to the shared SwitchCommandListener as one OPER entry.
 */
package com.dorlelia.haf.zwave.node.generic;

import java.util.LinkedList;

import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;

final class SwitchStatusListener implements ByteCommandListener {

    final MeterSwitchEndpointHandler owner;
    final StateListener listener;

    SwitchStatusListener(MeterSwitchEndpointHandler outer, StateListener l) {
        owner = outer;
        listener = l;
    }

    @Override
    public final void onBytePairCommand(byte eventState, byte parameter) {
        LinkedList<PropertyEntry> state = new LinkedList<PropertyEntry>();
        // The second byte plays no part, so 0x01, 50 or 0xFF in the first byte all read as ON, and
        // only 0 reads as OFF.
        OnOffState opOnOff = (eventState != 0x0) ? OnOffState.ON : OnOffState.OFF;
        state.add(new PropertyEntry(OperationKind.OPER, opOnOff));
        listener.dispatch(state);
    }
}
