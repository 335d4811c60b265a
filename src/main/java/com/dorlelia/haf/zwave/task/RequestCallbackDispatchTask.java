/*
 * Runnable that forwards a received frame to the host's pending transaction through sendPiggyback,
 * but only while the host is in WAIT_REQUEST_CB. Otherwise the frame is dropped and the state is
 * left unchanged.
 */
package com.dorlelia.haf.zwave.task;

import com.dorlelia.haf.zwave.RequestState;
import com.dorlelia.haf.zwave.StateMachineHost;
import com.dorlelia.haf.zwave.TransactionHandler;
import com.dorlelia.haf.zwave.ZwaveFrame;

/**
 * Passes a request callback frame to the pending transaction.
 * 
 */
public final class RequestCallbackDispatchTask implements Runnable {

    private ZwaveFrame frame;
    private StateMachineHost host;

    public RequestCallbackDispatchTask(StateMachineHost host, ZwaveFrame frame) {
        this.frame = frame;
        this.host = host;
    }

    @Override
    public final void run() {
        // The transaction is read once, so the null check and the call both use the same object.
        TransactionHandler transaction = host.getPendingFrame();
        if (transaction != null && host.getState() == RequestState.WAIT_REQUEST_CB) {
            transaction.sendPiggyback(frame);
        }
    }
}
