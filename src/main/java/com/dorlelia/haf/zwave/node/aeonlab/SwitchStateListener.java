/*
 * Turns a boolean switch report into an OPER property, ON for true and OFF for false. It
 * dispatches that property through the energy switch's energyConfig capability.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.FlagHandler;

import java.util.LinkedList;
import java.util.List;

final class SwitchStateListener implements FlagHandler {
    final SmartEnergySwitch smartSwitch;

    SwitchStateListener(SmartEnergySwitch smartSwitch) {
        this.smartSwitch = smartSwitch;
    }

    @Override
    public final void handleFlag(boolean flag) {
        List<PropertyEntry> entries = new LinkedList<PropertyEntry>();
        // Each report builds a fresh one-entry list, so no state is kept between calls.
        OnOffState state = flag ? OnOffState.ON : OnOffState.OFF;
        entries.add(new PropertyEntry(OperationKind.OPER, state));
        smartSwitch.energyConfig.dispatch(entries);
    }
}
