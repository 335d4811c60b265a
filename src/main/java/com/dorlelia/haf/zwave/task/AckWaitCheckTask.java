/*
 * Runnable that calls onRetryTimeout on the pending transaction only when the host is in WAIT_ACK
 * and a transaction is pending. In any other state it does nothing, and it never changes the host
 * state itself.
 */
package com.dorlelia.haf.zwave.task;

import com.dorlelia.haf.zwave.RequestState;
import com.dorlelia.haf.zwave.StateMachineHost;

/**
 * Operation to check the state of waiting ack.
 * 
 */
public final class AckWaitCheckTask implements Runnable {

    StateMachineHost host;

    public AckWaitCheckTask(StateMachineHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.getState() == RequestState.WAIT_ACK) {
            if (host.getPendingFrame() != null) {
                host.getPendingFrame().onRetryTimeout();
            }
        }
    }
}
