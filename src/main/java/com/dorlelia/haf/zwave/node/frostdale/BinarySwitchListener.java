/*
 * turns a binary switch report of one channel into a property list and hands it to the
 * SwitchChannelListener that owns that channel.
 */
package com.dorlelia.haf.zwave.node.frostdale;

import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.FlagHandler;

import java.util.LinkedList;

final class BinarySwitchListener implements FlagHandler {
    final MultiSwitchNode node;
    private SwitchChannelListener listener;

    public BinarySwitchListener(MultiSwitchNode node, SwitchChannelListener listener) {
        this.node = node;
        this.listener = listener;
    }

    /**
     * each report builds a new list with exactly one entry, OperationKind.OPER set to ON when the
     * flag is true and OFF otherwise. No level entry is ever added.
     */
    @Override
    public final void handleFlag(boolean on) {
        LinkedList properties = new LinkedList();
        OnOffState state;
        if(on) {
            state = OnOffState.ON;
        } else {
            state = OnOffState.OFF;
        }

        properties.add(new PropertyEntry(OperationKind.OPER, state));
        this.listener.dispatch(properties);
    }
}
