/*
 * Start callback for exclusion. On success the coordinator's mode is set to EXCLUSION and
 * reported; before this callback runs, mode still holds the previous value.
 */
package com.dorlelia.haf.device;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class ExclusionStartTask extends Callback {
    final Coordinator coordinator;

    ExclusionStartTask(Coordinator c, Handler handler, String name) {
        super(handler, name, null);
        this.coordinator = c;
    }

    @Override
    public final void onSuccess() {
        Coordinator c = this.coordinator;
        c.mode = CoordinatorMode.EXCLUSION;
        c.notifyMode();
    }
}
