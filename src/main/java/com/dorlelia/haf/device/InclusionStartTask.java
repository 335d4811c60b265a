/*
 * Start callback for inclusion. On success the coordinator's mode is set to INCLUSION and
 * reported; before this callback runs, mode still holds the previous value.
 */
package com.dorlelia.haf.device;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class InclusionStartTask extends Callback {
    final Coordinator coordinator;

    InclusionStartTask(Coordinator c, Handler handler, String name) {
        super(handler, name, null);
        this.coordinator = c;
    }

    @Override
    public final void onSuccess() {
        Coordinator c = this.coordinator;
        c.mode = CoordinatorMode.INCLUSION;
        c.notifyMode();
    }
}
