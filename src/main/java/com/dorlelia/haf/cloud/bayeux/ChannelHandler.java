package com.dorlelia.haf.cloud.bayeux;

import org.json.JSONObject;

/**
 * A command handler picked out by its exact type and name.
 */
public abstract class ChannelHandler
{
    public abstract String getType();

    public abstract void handle(JSONObject jsonobject);

    public abstract String getName();
}
