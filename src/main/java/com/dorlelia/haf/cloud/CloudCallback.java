package com.dorlelia.haf.cloud;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

import java.util.Iterator;

/**
 * Startup callback for the message client; completion is forwarded to the parent callback before
 * any connectors are started.
 */
final class CloudCallback extends com.dorlelia.haf.startup.Callback
{
    final MessageClient owner;

    CloudCallback(MessageClient client, Handler handler, String name, Object args[])
    {
        super(handler, name, args);
        owner = client;
    }

    @Override
    public final void onSuccess()
    {
        ((com.dorlelia.haf.startup.Callback)getArgument()).finish();
        com.dorlelia.haf.cloud.SocketConnector socketconnector;
        // Each listener gets its own copy of the server info together with the current socket
        // address.
        for(Iterator iterator = owner.listeners.iterator(); iterator.hasNext(); socketconnector.connect(owner.socket.getAddress(), owner.serverInfo.copy()))
            socketconnector = (com.dorlelia.haf.cloud.SocketConnector)iterator.next();

    }

    @Override
    public final void onFailure(int i)
    {
        ((com.dorlelia.haf.startup.Callback)getArgument()).fail(i);
    }
}
