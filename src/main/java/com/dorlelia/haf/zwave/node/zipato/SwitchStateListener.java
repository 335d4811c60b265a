/*
 * Receives a switch endpoint's boolean state and republishes it as an OPER property of ON or OFF
 * through the channel's SwitchBinding.
 */
package com.dorlelia.haf.zwave.node.zipato;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.FlagHandler;

import java.util.LinkedList;

final class SwitchStateListener implements FlagHandler {
    /**
     * endpointIndex is the channel's list index from setCallback, either 1 or 2.
     */
    public SwitchStateListener(MicroModuleSwitchDouble owner, SwitchBinding switchBinding, int endpointIndex) {
        this.owner = owner;
        this.switchBinding = switchBinding;
        this.endpointIndex = endpointIndex;
    }

    @Override
    public final void handleFlag(boolean value) {
        // A new list is built for each report and holds exactly one entry: true gives ON and false
        // gives OFF.
        LinkedList<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
        OnOffState power = (value == true) ? OnOffState.ON : OnOffState.OFF;
        propertyList.add(new PropertyEntry(OperationKind.OPER, power));
        switchBinding.dispatch(propertyList);
    }

    private SwitchBinding switchBinding;
    private int endpointIndex;
    final MicroModuleSwitchDouble owner;
}
