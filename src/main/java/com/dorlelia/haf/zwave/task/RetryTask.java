/*
 * Runnable that acts in the three waiting states. It resends the current transaction through retry
 * and returns to WAIT_ACK, or drops to IDLE when there is no current transaction. In any other
 * state it only logs an error under the tag haf.
 */
package com.dorlelia.haf.zwave.task;

import android.util.Log;

import com.dorlelia.haf.zwave.RequestState;
import com.dorlelia.haf.zwave.StateMachineHost;
import com.dorlelia.haf.zwave.TransactionHandler;

/**
 * task to perform retry based on state machine host.
 * 
 */
public final class RetryTask implements Runnable {

    private StateMachineHost host;

    public RetryTask(StateMachineHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        switch (host.getState()) {
        case WAIT_ACK:
        case WAIT_RESPONSE:
        case WAIT_REQUEST_CB:
            // This uses getCurrentFrame, the value RequestStartTask sets, not the getPendingFrame
            // that the other tasks read.
            TransactionHandler transaction = host.getCurrentFrame();
            if (transaction == null) {
                host.setState(RequestState.IDLE);
            } else {
                transaction.retry();
                host.setState(RequestState.WAIT_ACK);
            }
            break;
        default:
            Log.e("haf", "invalid state :" + host.getState());
            break;
        }
    }
}
