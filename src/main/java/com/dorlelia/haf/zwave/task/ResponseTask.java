/*
 * Runnable that hands a response frame to the pending transaction, only in WAIT_RESPONSE.
 * Afterwards a busy transaction moves the host to WAIT_REQUEST_CB. A transaction that is not busy
 * gets onWaitingAck instead, and the state is not changed here.
 */
package com.dorlelia.haf.zwave.task;

import com.dorlelia.haf.zwave.RequestState;
import com.dorlelia.haf.zwave.StateMachineHost;
import com.dorlelia.haf.zwave.TransactionHandler;
import com.dorlelia.haf.zwave.ZwaveFrame;

/**
 * Operation to carry out when zwave response is received.
 * 
 */
public final class ResponseTask implements Runnable {

    private StateMachineHost host;
    private ZwaveFrame frame;

    public ResponseTask(StateMachineHost host, ZwaveFrame frame) {
        this.host = host;
        this.frame = frame;
    }

    @Override
    public final void run() {
        if (host.getState() == RequestState.WAIT_RESPONSE) {
            TransactionHandler transaction = host.getPendingFrame();
            if (transaction != null) {
                transaction.handleFrame(frame);
                // isBusy is read after handleFrame, so it reflects the state that handleFrame left
                // in the transaction.
                if (transaction.isBusy()) {
                    host.setState(RequestState.WAIT_REQUEST_CB);
                } else {
                    transaction.onWaitingAck();
                }
            }
        }
    }
}
