/*
 * Refresh step that sends wake-up-no-more through the controller's sensor binding and lets that
 * send finish the step; sensorBinding must be set, as nothing here finishes without it.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class WallControllerRefreshTask extends TaskStep {
    final GenericWallController controller;
    WallControllerRefreshTask(GenericWallController controller, String tag) { super(tag); this.controller = controller; }
    @Override
    public final void execute(TaskChain parent, Callback callback) {
        controller.sensorBinding.sendWakeUpNoMore(callback);
    }
}
