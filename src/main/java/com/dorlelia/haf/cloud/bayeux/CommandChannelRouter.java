package com.dorlelia.haf.cloud.bayeux;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Sends each command to the first registered handler whose type and name both match exactly.
 */
public final class CommandChannelRouter extends ChannelHandler
{
    private LinkedList handlers;

    public CommandChannelRouter()
    {
        handlers = new LinkedList();
    }

    @Override
    public final String getType()
    {
        return "command";
    }

    @Override
    public final String getName()
    {
        return "";
    }

    @Override
    public final void handle(JSONObject jsonobject)
    {
        // Missing fields become empty strings, which match only handlers that report an empty type
        // or name.
        String type = jsonobject.optString("type");
        String name = jsonobject.optString("name");
        for(Iterator iterator = handlers.iterator(); iterator.hasNext();)
        {
            ChannelHandler channelhandler = (ChannelHandler)iterator.next();
            if(type.equals(channelhandler.getType()) && name.equals(channelhandler.getName()))
            {
                channelhandler.handle(jsonobject);
                return;
            }
        }

        (new StringBuilder("No message handler found : ")).append(type).append("/").append(name);
    }

    public final void addHandler(ChannelHandler channelhandler)
    {
        handlers.add(channelhandler);
    }
}
