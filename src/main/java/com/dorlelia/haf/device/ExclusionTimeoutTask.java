/*
 * Posted by ensureMode to run 60 seconds after exclusion is requested or re-armed. It logs and
 * stops the controller's exclusion task, leaving mode unchanged.
 */
package com.dorlelia.haf.device;

import android.util.Log;

final class ExclusionTimeoutTask implements Runnable {
    final Coordinator coordinator;

    ExclusionTimeoutTask(Coordinator c) {
        this.coordinator = c;
    }

    @Override
    public final void run() {
        Log.e("haf", "exclusion mode timeout");
        this.coordinator.zwaveController.stopExclusionTask();
    }
}
