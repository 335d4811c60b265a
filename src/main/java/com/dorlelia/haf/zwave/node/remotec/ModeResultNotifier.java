/*
 * A task-chain step that asks the device's setpoint setter for a report on one setpoint type.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class ModeResultNotifier
    extends TaskStep {

    final SetpointType type;
    final Zxt120 device;

    ModeResultNotifier(Zxt120 device, String name, SetpointType type) {
        super(name);
        this.device = device;
        this.type = type;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // The type is fixed when the step is built. Each instance queries one setpoint type, and
        // the chain's callback is handed straight on.
        this.device.setpointSetter.requestSetpointReport(this.type, callback);
    }
}
