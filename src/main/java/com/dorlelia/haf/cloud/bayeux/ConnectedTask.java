package com.dorlelia.haf.cloud.bayeux;

/**
 * Runs onConnected on the dispatcher's handler thread.
 */
final class ConnectedTask
    implements Runnable
{
    final MessageDispatcher owner;

    ConnectedTask(MessageDispatcher messagedispatcher)
    {
        owner = messagedispatcher;
    }

    @Override
    public final void run()
    {
        owner.onConnected();
    }
}
