/*
 * Query step that sends a battery get through the wall controller's controller binding with the
 * step's callback, and finishes at once when the controller has no such binding.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class WallControllerQueryTask extends TaskStep {
    final GenericWallController controller;
    WallControllerQueryTask(GenericWallController controller, String tag) { super(tag); this.controller = controller; }
    @Override
    public final void execute(TaskChain parent, Callback callback) {
        if (controller.controllerBinding != null) {
            controller.controllerBinding.sendBatteryGet(callback);
        } else {
            callback.finish();
        }
    }
}
