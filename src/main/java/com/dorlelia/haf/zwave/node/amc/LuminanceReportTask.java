/*
 * Task-chain step that asks the SRZ6100's powerCommand handler for a Luminance sensor reading with
 * scale argument 1, handing on the callback it was given to that handler.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SensorType;

final class LuminanceReportTask extends TaskStep {
    final SRZ6100 device;

    LuminanceReportTask(SRZ6100 srz6100, String name) {
        super(name);
        this.device = srz6100;
    }

    @Override
    public final void execute(TaskChain taskchain, Callback callback) {
        this.device.powerCommand.requestScaledSensorGet(SensorType.Luminance, 1, callback);
    }
}
