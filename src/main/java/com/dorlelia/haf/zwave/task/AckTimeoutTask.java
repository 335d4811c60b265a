package com.dorlelia.haf.zwave.task;

import com.dorlelia.haf.zwave.RequestState;
import com.dorlelia.haf.zwave.StateMachineHost;

/**
 * Moves a request waiting for its ACK on to waiting for its response.
 * 
 */
public final class AckTimeoutTask implements Runnable {

    StateMachineHost host;

    public AckTimeoutTask(StateMachineHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Does nothing unless the host is in WAIT_ACK, so an ACK that already arrived is not
        // treated as a timeout.
        if (host.getState() == RequestState.WAIT_ACK) {
            // The state is advanced before the callback, so the callback already sees
            // WAIT_RESPONSE.
            host.setState(RequestState.WAIT_RESPONSE);
            if (host.getPendingFrame() != null) {
                host.getPendingFrame().onCallbackTimeout();
            }
        }
    }
}
