/*
 * Send-data reply for a nop ping. It maps the send status to the chain callback and always
 * releases the queue callback first.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.replies.flag.SendDataReply;

final class NopResultTask extends SendDataReply {

    final NopPingTask owner;
    final Callback callback;

    NopResultTask(NopPingTask owner, Object handler, Callback callback) {
        super(handler);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onRequest() {
        // The queue callback is always released with run before the step result is reported.
        if (getStatus() == 0) {
            getCallback().run();

            // Status 0 records activity on the node, then finishes.
            owner.node.onActivity();

            callback.finish();

        } else if (getStatus() == 1) {
            getCallback().run();

            // Status 1 calls prepare on the node and fails with 107. Any other status fails with
            // 105.
            owner.node.prepare();

            callback.fail(107);

        } else {
            getCallback().run();

            callback.fail(105);
        }
    }

    /**
     * On failure the payload is cast to Callback and failed with 105, so the payload must be a
     * Callback.
     */
    @Override
    public final void onFail() {
        ((Callback) getPayload()).fail(105);
    }
}
