/*
 * Callback that drives a NopPingTask from the send outcome.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class NopSendCallback extends Callback {

    final NopPingTask owner;

    NopSendCallback(NopPingTask owner, Handler handler, String tag) {
        super(handler, tag, null);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        // On success the task is scheduled, then finished. On failure it is resumed instead.
        owner.schedule();
        owner.finish();
    }

    @Override
    public final void onFailure(int code) {
        owner.resume();

    }
}
