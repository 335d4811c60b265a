package com.dorlelia.haf.cloud.bayeux;

/**
 * Fires when a connect reply is overdue; it only disconnects, and reconnecting is left to the
 * listener.
 */
final class ReconnectTask
    implements Runnable
{
    final BayeuxClient owner;

    ReconnectTask(BayeuxClient bayeuxclient)
    {
        owner = bayeuxclient;
    }

    @Override
    public final void run()
    {
        owner.disconnect();
    }
}
