/*
 * Turns binary sensor flags from the SRZ6100 into OPER entries on its motionState capability, ON
 * for true and OFF for false. It dispatches without a null check, so it relies on setCallback
 * having created motionState first.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.FlagListener;

import java.util.LinkedList;

final class OperationListener implements FlagListener {
    final SRZ6100 owner;

    OperationListener(final SRZ6100 owner) {
        this.owner = owner;
    }

    @Override
    public final void onFlag(final boolean value) {
        LinkedList<PropertyEntry<?>> entries = new LinkedList<PropertyEntry<?>>();
        OnOffState state = (value) ? OnOffState.ON : OnOffState.OFF;
        entries.add(new PropertyEntry<OnOffState>(OperationOnly.OPER, state));
        owner.motionState.dispatch(entries);
    }
}
