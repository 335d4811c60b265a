/*
 * Completion callback for exclusion. On success it removes handler messages tagged with this
 * callback, returns the coordinator to NORMAL and reports the new mode through notifyMode.
 */
package com.dorlelia.haf.device;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class ExclusionTask extends Callback {
    final Coordinator coordinator;

    ExclusionTask(Coordinator c, Handler handler, String name) {
        super(handler, name, null);
        this.coordinator = c;
    }

    @Override
    public final void onSuccess() {
        Coordinator c = this.coordinator;
        if (c.timeoutHandler != null) {
            c.timeoutHandler.removeCallbacksAndMessages(this);
        }
        c.mode = CoordinatorMode.NORMAL;
        c.notifyMode();
    }
}
