/*
 * Posted by ensureMode to run 60 seconds after inclusion is requested or re-armed. It logs and
 * stops the controller's inclusion task, leaving mode unchanged.
 */
package com.dorlelia.haf.device;

import android.util.Log;

final class InclusionTimeoutTask implements Runnable {
    final Coordinator coordinator;

    InclusionTimeoutTask(Coordinator c) {
        this.coordinator = c;
    }

    @Override
    public final void run() {
        Log.e("haf", "inclusion mode timeout");
        this.coordinator.zwaveController.stopInclusionTask();
    }
}
