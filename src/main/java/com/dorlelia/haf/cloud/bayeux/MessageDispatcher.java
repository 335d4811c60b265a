package com.dorlelia.haf.cloud.bayeux;

import android.os.Handler;

/**
 * Posts events to the thread that created it, so construct it on a thread with a Looper.
 */
public abstract class MessageDispatcher
{
    private Handler handler;

    public MessageDispatcher()
    {
        handler = new Handler();
    }

    protected abstract void onConnected();

    protected abstract void onMessage(String message);

    public final void dispatchConnected()
    {
        handler.post(new ConnectedTask(this));
    }

    public final void dispatchMessage(String message)
    {
        handler.post(new MessageTask(this, message));
    }
}
