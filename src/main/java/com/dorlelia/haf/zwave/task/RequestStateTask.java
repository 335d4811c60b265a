/*
 * Runnable that acts on the pending transaction according to the host state. WAIT_ACK triggers
 * onRetryTimeout, while WAIT_RESPONSE and WAIT_REQUEST_CB cancel the transaction. Other states, or
 * no pending transaction, do nothing.
 */
package com.dorlelia.haf.zwave.task;

import com.dorlelia.haf.zwave.StateMachineHost;
import com.dorlelia.haf.zwave.TransactionHandler;

/**
 * Task that handles request state.
 * 
 */
public final class RequestStateTask implements Runnable {

    private StateMachineHost host;

    public RequestStateTask(StateMachineHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        TransactionHandler transaction = host.getPendingFrame();
        if (transaction != null) {
            // This task never sets the host state itself.
            switch (host.getState()) {
            case WAIT_ACK:
                transaction.onRetryTimeout();
                break;
            case WAIT_RESPONSE:
                transaction.cancel();
                break;
            case WAIT_REQUEST_CB:
                transaction.cancel();
                break;
            default:
                break;
            }
        }
    }
};
