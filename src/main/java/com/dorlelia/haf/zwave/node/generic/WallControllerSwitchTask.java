/*
 * Step that delegates to GenericWallController.fetchValues with the controller and callback; that
 * static method then owns finishing or failing the step.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class WallControllerSwitchTask extends TaskStep {
    final GenericWallController controller;
    WallControllerSwitchTask(GenericWallController controller, String tag) { super(tag); this.controller = controller; }
    @Override
    public final void execute(TaskChain parent, Callback cb) {
        GenericWallController.fetchValues(controller, cb);
    }
}
