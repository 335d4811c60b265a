/*
 * A task step that asks the energy switch's powerMeter for a reading scaled in W. The chain
 * callback is passed through unchanged. MeterReportHandler later routes W replies to
 * SmartEnergySwitch.reportWatts.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

final class PowerWattQueryAction extends TaskStep {
    final SmartEnergySwitch smartSwitch;

    PowerWattQueryAction(SmartEnergySwitch smartSwitch, String name) {
        super(name);
        this.smartSwitch = smartSwitch;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        smartSwitch.powerMeter.requestSensorScaled(MeterUnit.W, callback);
    }
}
