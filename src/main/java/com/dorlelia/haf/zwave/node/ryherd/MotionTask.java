/*
 * A task step that requests a reading from the motion sensor handler, whose reports go to
 * BinaryReportHandler, and passes the step's callback along.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class MotionTask extends TaskStep {
    final Hsm100 device;

    MotionTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        device.motionSensor.requestSensorGet(callback);
    }
}
