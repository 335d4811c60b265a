/*
 * Turns a boolean flag from the switch into a one-entry OPER delta list and hands it to the owning
 * switch's reportListener.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.FlagHandler;

import java.util.LinkedList;
import java.util.List;

final class BinarySwitchBoolListener implements FlagHandler {

    final GenericBinarySwitch owner;

    BinarySwitchBoolListener(final GenericBinarySwitch parent) {
        owner = parent;
    }

    @Override
    public final void handleFlag(final boolean on) {
        final List<PropertyEntry<?>> deltas = new LinkedList<PropertyEntry<?>>();
        // true maps to ON and false to OFF. Each call dispatches a new list, even when the state
        // has not changed.
        final OnOffState state = on ? OnOffState.ON : OnOffState.OFF;
        // make delta
        deltas.add(new PropertyEntry<OnOffState>(OperationKind.OPER, state));
        // send deltas
        owner.reportListener.dispatch(deltas);
    }
}
