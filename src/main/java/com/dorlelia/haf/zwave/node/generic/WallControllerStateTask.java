/*
 * Step that starts association setup with the step's callback when the controller reports
 * isQueued, and otherwise finishes at once, so the chain continues in both cases.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class WallControllerStateTask extends TaskStep {
    final GenericWallController controller;
    WallControllerStateTask(GenericWallController controller, String tag) { super(tag); this.controller = controller; }
    @Override
    public final void execute(TaskChain parent, Callback cb) {
        if (controller.isQueued()) {
            controller.startAssociationSetup(cb);
        } else {
            cb.finish();
        }
    }
}
