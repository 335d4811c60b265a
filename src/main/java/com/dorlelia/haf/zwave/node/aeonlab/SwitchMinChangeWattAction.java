/*
 * A task step that writes the two bytes {0, 10} to the energy switch's MIN_CHANGE_WATT parameter,
 * code 0x5b, through association.sendParam. The chain callback passes through unchanged.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SwitchMinChangeWattAction extends TaskStep {
    final SmartEnergySwitch smartSwitch;

    SwitchMinChangeWattAction(SmartEnergySwitch smartSwitch, String name) {
        super(name);
        this.smartSwitch = smartSwitch;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        smartSwitch.association.sendParam(SwitchParam.MIN_CHANGE_WATT.code, new byte[] { 0, 10 }, callback);
    }
}
