/*
 * Runnable that sets the host to IDLE and then calls finish on the stored callback, whatever the
 * previous state was.
 */
package com.dorlelia.haf.zwave.task;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.RequestState;
import com.dorlelia.haf.zwave.StateMachineHost;

/**
 * Returns the host to idle and notifies the callback.
 * 
 */
public final class IdleCallbackTask implements Runnable {

    private StateMachineHost host;
    private Callback callback;

    public IdleCallbackTask(StateMachineHost host, Callback selectCallback) {
        this.host = host;
        this.callback = selectCallback;
    }

    @Override
    public final void run() {
        // The state is reset before finish runs, so anything the callback checks on the host
        // already reads IDLE.
        host.setState(RequestState.IDLE);
        callback.finish();
    }
}
