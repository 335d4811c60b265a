/*
 * Turns a boolean on/off flag into one OPER property entry and dispatches it to the
 * PlainCapability given at construction. It is the common sink for all three report sources of
 * SwitchEndpointHandler.
 */
package com.dorlelia.haf.zwave.node.generic;

import java.util.LinkedList;

import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.FlagListener;

final class SwitchListener implements FlagListener {

    final SwitchEndpointHandler owner;
    final PlainCapability response;

    SwitchListener(SwitchEndpointHandler outer, PlainCapability cpb) {
        owner = outer;
        response = cpb;
    }

    @Override
    public final void onFlag(boolean operOn) {
        // A new list is built on each call and holds exactly one entry.
        LinkedList<PropertyEntry> state = new LinkedList<PropertyEntry>();

        OnOffState opOnOff = operOn ? OnOffState.ON : OnOffState.OFF;
        state.add(new PropertyEntry(OperationOnly.OPER,
                opOnOff));

        response.dispatch(state);
    }
}
