/*
 * A task step that sends a battery get through the door/window node's basicReport field. It hands
 * the chain's callback straight to that call, so the step adds no result of its own.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorWindowQueryAction extends TaskStep {
    final DoorWindow window;

    DoorWindowQueryAction(DoorWindow window, String name) {
        super(name);
        this.window = window;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        window.basicReport.sendBatteryGet(callback);
    }
}
