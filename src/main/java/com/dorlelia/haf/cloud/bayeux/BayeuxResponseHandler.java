package com.dorlelia.haf.cloud.bayeux;

import com.dorlelia.haf.startup.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the Bayeux exchange: handshake, then subscribe and connect. Startup succeeds only when
 * the subscribe reply is successful.
 */
final class BayeuxResponseHandler extends ResponseCallback
{
    final BayeuxClient owner;
    private String channel;
    private String signature;
    private Callback callback;

    public BayeuxResponseHandler(BayeuxClient client, String channelName, String subscriptionSignature, Callback startCallback)
    {
        super();
        owner = client;
        channel = channelName;
        signature = subscriptionSignature;
        callback = startCallback;
    }

    @Override
    protected final void onOpen()
    {
        if(!owner.sendHandshake())
            finish(false);
    }

    @Override
    protected final void onClose()
    {
        // A close during startup counts as a failure; only a close after startup is reported to
        // the listener as connected.
        if(callback != null)
        {
            finish(false);
            return;
        }
        if(owner.listener != null)
            owner.listener.dispatchConnected();
    }

    @Override
    protected final void onError()
    {
        finish(false);
    }

    private void finish(boolean success)
    {
        // The callback is nulled after use, so it is completed or failed at most once.
        if(callback != null)
        {
            if(success)
            {
                owner.connected = true;
                callback.finish();
            } else
            {
                callback.fail(104);
            }
            callback = null;
        }
    }

    @Override
    protected final void onMessage(String message)
    {
        JSONArray jsonarray;
        try
        {
            jsonarray = new JSONArray(message);
        }
        catch(JSONException jsonexception)
        {
            return;
        }
        for(int i = 0; i < jsonarray.length(); i++)
        {
            // A non-object entry yields null here and throws a NullPointerException on the next
            // line.
            JSONObject jsonobject = jsonarray.optJSONObject(i);
            BayeuxChannel bayeuxchannel = BayeuxChannel.fromPath(jsonobject.optString("channel"));
            switch(bayeuxchannel)
            {
            case HANDSHAKE:
                if(jsonobject.optBoolean("successful"))
                {
                    owner.clientId = jsonobject.optString("clientId");
                    // Subscribe is sent before connect; if either send fails, startup fails.
                    if(!owner.sendSubscribe(channel, signature) || !owner.sendConnect())
                    {
                        finish(false);
                        owner.disconnect();
                    }
                } else
                {
                    finish(false);
                    owner.disconnect();
                }
                break;

            case CONNECT:
                boolean connected = jsonobject.optBoolean("successful");
                if(connected)
                {
                    // Every successful connect reply is answered with a new connect, which keeps
                    // the long poll going.
                    if(!owner.sendConnect())
                        owner.disconnect();
                } else
                {
                    owner.disconnect();
                }
                break;

            case DISCONNECT:
                jsonobject.optBoolean("successful");
                owner.disconnect();
                break;

            case SUBSCRIBE:
                boolean subscribed = jsonobject.optBoolean("successful");
                if(subscribed)
                {
                    finish(true);
                } else
                {
                    finish(false);
                    owner.disconnect();
                }
                break;

            case UNSUBSCRIBE:
                break;

            default:
                // Data is passed on only from the subscribed channel; other channels are ignored.
                if(jsonobject.optString("channel").equals(channel))
                {
                    String data = jsonobject.optString("data");
                    if(owner.listener != null)
                        owner.listener.dispatchMessage(data);
                }
                break;
            }
        }

    }
}
