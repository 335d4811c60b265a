/*
 * Completion callback for inclusion. On success it removes handler messages tagged with this
 * callback, sets the coordinator back to NORMAL and reports that mode through notifyMode,
 * mirroring the exclusion completion callback.
 */
package com.dorlelia.haf.device;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class InclusionCompleteTask extends Callback {
    final Coordinator coordinator;

    InclusionCompleteTask(Coordinator c, Handler handler, String name) {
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
