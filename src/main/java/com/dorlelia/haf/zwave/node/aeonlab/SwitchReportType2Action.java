/*
 * A task step that calls association.sendParam with the energy switch's REPORT_TYPE_2 code, 0x66,
 * and an empty value array. The chain callback passes straight through.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SwitchReportType2Action extends TaskStep {
    final SmartEnergySwitch smartSwitch;

    SwitchReportType2Action(SmartEnergySwitch smartSwitch, String name) {
        super(name);
        this.smartSwitch = smartSwitch;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        smartSwitch.association.sendParam(SwitchParam.REPORT_TYPE_2.code, new byte[] {}, callback);
    }
}
