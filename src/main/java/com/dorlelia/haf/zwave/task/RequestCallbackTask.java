/*
 * Runnable that routes a received frame. When the host is in WAIT_REQUEST_CB and its pending
 * transaction accepts the frame through canHandle, the transaction gets it through sendRequest. In
 * every other case the frame goes to the FrameHandler's onFrameSent. The host state is never
 * changed here.
 */
package com.dorlelia.haf.zwave.task;

import com.dorlelia.haf.zwave.FrameHandler;
import com.dorlelia.haf.zwave.RequestState;
import com.dorlelia.haf.zwave.StateMachineHost;
import com.dorlelia.haf.zwave.TransactionHandler;
import com.dorlelia.haf.zwave.ZwaveFrame;

/**
 * Hands a request callback frame to the pending transaction if it can take it,
 * otherwise to the frame handler.
 * 
 */
public final class RequestCallbackTask implements Runnable {

    private ZwaveFrame frame;
    private StateMachineHost host;
    private FrameHandler frameHandler;

    public RequestCallbackTask(StateMachineHost host,
            FrameHandler frameHandler, ZwaveFrame frame) {
        this.frame = frame;
        this.host = host;
        this.frameHandler = frameHandler;
    }

    @Override
    public final void run() {
        TransactionHandler transaction = host.getPendingFrame();
        // The null check comes before canHandle, so a missing transaction falls through to the
        // frame handler instead of throwing.
        if (host.getState() == RequestState.WAIT_REQUEST_CB 
                && transaction != null 
                && transaction.canHandle(frame)) {
            transaction.sendRequest(frame);
        } else {
            frameHandler.onFrameSent(frame);
        }
    }
}
