/*
 * Callback that reposts the periodic query runnable after pollInterval, whether the query
 * succeeded or failed.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class QueryRescheduleCallback extends Callback {

    final PeriodicQueryRunnable owner;

    QueryRescheduleCallback(PeriodicQueryRunnable owner, Handler handler, String tag) {
        super(handler, tag, null);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        scheduleNext();
    }

    @Override
    public final void onFailure(int code) {
        scheduleNext();
    }

    private void scheduleNext() {
        // schedule next
        if (owner.node.handler != null) {
            owner.node.handler.postDelayed(owner, owner.node.pollInterval);
        }
    }
}
