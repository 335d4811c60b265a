package com.dorlelia.haf.cloud.bayeux;

/**
 * Bayeux meta channels keyed by their wire path.
 */
enum BayeuxChannel
{
    HANDSHAKE("/meta/handshake"), 
    CONNECT("/meta/connect"), 
    DISCONNECT("/meta/disconnect"), 
    SUBSCRIBE("/meta/subscribe"), 
    UNSUBSCRIBE("/meta/unsubscribe"), 
    NOTSUPPORTED("/meta");

    private String path;

    private BayeuxChannel(String channelPath)
    {
        path = channelPath;
    }

    @Override
    public final String toString()
    {
        return path;
    }

    public static BayeuxChannel fromPath(String path)
    {
        if(path != null)
        {
            BayeuxChannel channels[] = values();
            int j = channels.length;
            for(int i = 0; i < j; i++)
            {
                BayeuxChannel bayeuxchannel = channels[i];
                if(path.equals(bayeuxchannel.path))
                    return bayeuxchannel;
            }
        }
        // Null and unknown paths map to NOTSUPPORTED, which the response handler treats as an
        // ordinary data channel.
        return NOTSUPPORTED;
    }
}
