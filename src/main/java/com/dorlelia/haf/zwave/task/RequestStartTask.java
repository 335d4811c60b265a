/*
 * Runnable that installs a transaction as the host's current frame. Only when the host is IDLE
 * does it start the transaction, by calling retry and moving to WAIT_ACK.
 */
package com.dorlelia.haf.zwave.task;

import com.dorlelia.haf.zwave.RequestState;
import com.dorlelia.haf.zwave.StateMachineHost;
import com.dorlelia.haf.zwave.TransactionHandler;

/**
 * Start request for transaction handler.
 * 
 */
public final class RequestStartTask implements Runnable {

    private StateMachineHost host;
    private TransactionHandler transaction;

    public RequestStartTask(StateMachineHost host, TransactionHandler transaction) {
        this.host = host;
        this.transaction = transaction;
    }

    @Override
    public final void run() {
        // The transaction is set in every state, so a host that is not IDLE still records it but
        // does not send it now.
        host.setCurrentFrame(transaction);
        switch (host.getState()) {
        case IDLE:
            host.getCurrentFrame().retry();
            host.setState(RequestState.WAIT_ACK);
            break;
        default:
            break;
        }
    }
}
