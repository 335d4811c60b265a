package com.dorlelia.bagon.bayeux;

import android.os.Handler;

/**
 * Delivers callbacks on the thread that created it, through its Handler.
 */
public abstract class MessageListener {

    private Handler handler;

    public MessageListener() {
        // Must be created on a thread with a Looper, or the Handler constructor throws.
        handler = new Handler();
    }

    protected abstract void onMessage(String message);

    protected abstract void onConnected();

    public final void dispatchConnected() {
        handler.post(new ConnectedTask(this));
    }

    public final void dispatchMessage(String message) {
        handler.post(new MessageTask(this, message));
    }
}
