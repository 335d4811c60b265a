package com.dorlelia.bagon.portable;

import android.util.Log;

/**
 * Passed to ensureMode as the exclusion timeout action, it logs an error and stops the zwave
 * exclusion task.
 */
final class ExclusionTimeoutTask implements Runnable {
    final InclusionController controller;

    ExclusionTimeoutTask(InclusionController owner) {
        controller = owner;
    }

    @Override
    public final void run() {
        Log.e(controller.logTag, "exclusion mode timeout");
        controller.zwaveController.stopExclusionTask();
    }
}
