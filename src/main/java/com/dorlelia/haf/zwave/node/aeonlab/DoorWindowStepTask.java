/*
 * A task step whose only action is to call the window's batteryReport.sendWakeUpNoMore, passing
 * the chain's callback straight on so the send's outcome reaches the chain.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorWindowStepTask extends TaskStep {
    final DoorWindow window;

    DoorWindowStepTask(DoorWindow window, String message) {
        super(message);
        this.window = window;
    }

    @Override
    public final void execute(TaskChain queue, Callback callback) {
        window.batteryReport.sendWakeUpNoMore(callback);
    }
}
