package com.dorlelia.bagon.portable;

import android.util.Log;

/**
 * Given to ensureMode as the inclusion timeout action, it logs an error and stops the zwave
 * inclusion task.
 */
final class InclusionTimeoutTask implements Runnable {
    final InclusionController controller;

    InclusionTimeoutTask(InclusionController coordinator) {
        controller = coordinator;
    }

    @Override
    public final void run() {
        Log.e(controller.logTag, "inclusion mode timeout");
        controller.zwaveController.stopInclusionTask();
    }
}
