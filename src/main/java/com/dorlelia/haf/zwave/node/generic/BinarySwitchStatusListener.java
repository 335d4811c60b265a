/*
 * Turns a two-byte status command from the switch into a one-entry OPER delta and dispatches it on
 * the owning switch's reportListener.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;

import java.util.LinkedList;
import java.util.List;

final class BinarySwitchStatusListener implements ByteCommandListener {

    final GenericBinarySwitch owner;

    BinarySwitchStatusListener(final GenericBinarySwitch parent) {
        owner = parent;
    }

    @Override
    public final void onBytePairCommand(final byte cmd, final byte val) {
        final List<PropertyEntry<?>> deltas = new LinkedList<PropertyEntry<?>>();
        // Only cmd decides the state: any non-zero value, for example 1 or -1, is ON, and 0 is
        // OFF. val is not read.
        final OnOffState state = cmd != 0 ? OnOffState.ON : OnOffState.OFF;
        // make delta
        deltas.add(new PropertyEntry<OnOffState>(OperationKind.OPER, state));
        // send deltas
        owner.reportListener.dispatch(deltas);
    }
}
