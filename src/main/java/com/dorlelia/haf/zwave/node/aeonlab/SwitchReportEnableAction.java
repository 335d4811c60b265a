/*
 * A task step that writes the single byte 1 to the energy switch's REPORT_ENABLE parameter, code
 * 0x5a, through association.sendParam. The chain callback is forwarded unchanged.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SwitchReportEnableAction extends TaskStep {
    final SmartEnergySwitch smartSwitch;

    SwitchReportEnableAction(SmartEnergySwitch smartSwitch, String name) {
        super(name);
        this.smartSwitch = smartSwitch;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        smartSwitch.association.sendParam(SwitchParam.REPORT_ENABLE.code, new byte[] { (byte) 1 }, callback);
    }
}
