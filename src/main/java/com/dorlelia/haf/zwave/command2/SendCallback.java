/*
 * Turns the driver's send-data status into the outcome of the caller's callback, held as payload.
 * Status 0 finishes it. Status 1 calls the node's prepare and fails it with 107. Any other status,
 * or a send failure, fails it with 105.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.replies.flag.SendDataReply;

final class SendCallback extends SendDataReply {
    final AbstractCommand owner;

    SendCallback(AbstractCommand abstractCommand, Object obj) {
        super(obj);
        this.owner = abstractCommand;
    }

    @Override
    public final void onRequest() {
        if (getStatus() == (byte) 0) {
            getCallback().run();
            ((Callback) getPayload()).finish();
        } else if (getStatus() == (byte) 1) {
            getCallback().run();
            // Code 107 makes WaitReportTimeout abort a waiting report instead of resuming it.
            this.owner.node.prepare();
            ((Callback) getPayload()).fail(107);
        } else {
            getCallback().run();
            ((Callback) getPayload()).fail(105);
        }
    }

    @Override
    public final void onFail() {
        new StringBuilder("command failure: ").append(this).append(", ").append(this.owner);
        ((Callback) getPayload()).fail(105);
    }
}
