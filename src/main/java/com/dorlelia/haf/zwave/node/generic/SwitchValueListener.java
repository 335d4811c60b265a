/*
 * Binary switch report handler for MeterSwitchEndpointHandler. It maps the reported flag to ON or
 * OFF and dispatches one OPER entry to the same SwitchCommandListener that SwitchStatusListener
 * feeds, so Basic and binary switch reports update one state.
 */
package com.dorlelia.haf.zwave.node.generic;

import java.util.LinkedList;

import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.FlagHandler;

final class SwitchValueListener implements FlagHandler {

    final MeterSwitchEndpointHandler owner;
    final StateListener listener;

    SwitchValueListener(MeterSwitchEndpointHandler outer, StateListener l) {
        owner = outer;
        listener = l;
    }

    @Override
    public final void handleFlag(boolean operOn) {
        // A new single-entry list is built on each report, matching the shape SwitchStatusListener
        // sends.
        LinkedList<PropertyEntry> state = new LinkedList<PropertyEntry>();
        OnOffState opOnOff = operOn ? OnOffState.ON : OnOffState.OFF;
        state.add(new PropertyEntry(OperationKind.OPER, opOnOff));
        listener.dispatch(state);
    }
}
