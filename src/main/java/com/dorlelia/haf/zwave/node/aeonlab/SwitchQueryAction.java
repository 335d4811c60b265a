/*
 * A task step that requests a binary switch get from the energy switch's switchReport field with
 * the chain's callback. The reply feeds SwitchStateListener, which dispatches the ON/OFF state.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SwitchQueryAction extends TaskStep {
    final SmartEnergySwitch smartSwitch;

    SwitchQueryAction(SmartEnergySwitch smartSwitch, String name) {
        super(name);
        this.smartSwitch = smartSwitch;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        smartSwitch.switchReport.requestBinarySwitchGet(callback);
    }
}
