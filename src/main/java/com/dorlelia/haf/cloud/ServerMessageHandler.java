package com.dorlelia.haf.cloud;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.cloud.bayeux.MessageDispatcher;

/**
 * Receives server pushes on the dispatcher's handler thread and routes command messages to the
 * owner's dispatcher.
 */
final class ServerMessageHandler extends MessageDispatcher
{
    final MessageClient owner;

    ServerMessageHandler(MessageClient messageclient)
    {
        super();
        owner = messageclient;
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    ServerMessageHandler(MessageClient messageclient, byte byte0)
    {
        this(messageclient);
    }

    @Override
    protected final void onConnected()
    {
        // The old session is closed and every connector reset before the restart, so nothing
        // reuses stale state.
        MessageClient.closeSession(owner);
        SocketConnector socketconnector;
        for(Iterator iterator = owner.listeners.iterator(); iterator.hasNext(); socketconnector.reset())
            socketconnector = (SocketConnector)iterator.next();

        MessageClient.restartSession(owner);
    }

    @Override
    protected final void onMessage(String message)
    {
        try
        {
            // Expects an object with a "messages" array; anything else is dropped silently by the
            // catch below.
            JSONArray jsonarray = (new JSONObject(message)).getJSONArray("messages");
            for(int i = 0; i < jsonarray.length(); i++)
            {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                // Only entries whose type is exactly "command" are handled; others are skipped.
                if(jsonobject.optString("type").equals("command"))
                    owner.dispatcher.handle(jsonobject);
            }
        }
        catch(JSONException jsonexception) { }
    }
}
