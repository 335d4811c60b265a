/*
 * A task step that calls association.sendParam with the energy switch's REPORT_INTERVAL_2 code,
 * 0x70, and an empty value array. The chain callback is forwarded unchanged.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SwitchReportInterval2Action extends TaskStep {
    final SmartEnergySwitch smartSwitch;

    SwitchReportInterval2Action(SmartEnergySwitch smartSwitch, String name) {
        super(name);
        this.smartSwitch = smartSwitch;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        smartSwitch.association.sendParam(SwitchParam.REPORT_INTERVAL_2.code, new byte[] {}, callback);
    }
}
