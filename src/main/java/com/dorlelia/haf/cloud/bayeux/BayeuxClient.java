package com.dorlelia.haf.cloud.bayeux;

import android.os.Handler;
import android.os.SystemClock;

import com.dorlelia.haf.startup.Callback;

import java.net.InetSocketAddress;
import java.security.KeyStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bayeux client over a single socket transport. The handshake, subscribe and connect sequence is
 * driven by BayeuxResponseHandler.
 */
public final class BayeuxClient
{
    private Handler handler;
    private SocketTransport transport;
    private int timeoutMillis;
    MessageDispatcher listener;
    String clientId;
    boolean connected;

    public BayeuxClient()
    {
        // Connect replies must arrive within 90000 ms or the connection is dropped.
        timeoutMillis = 90000;
    }

    public final void setListener(MessageDispatcher messagedispatcher)
    {
        listener = messagedispatcher;
    }

    /**
     * address is the transport address, channel the channel to subscribe and signature its signature. A second call
     * while a transport exists fails with 102.
     */
    public final void connect(String address, String channel, String signature, KeyStore keystore, Callback callback)
    {
        if(transport != null)
        {
            callback.fail(102);
            return;
        } else
        {
            transport = new SocketTransport(address);
            transport.setCallback(new BayeuxResponseHandler(this, channel, signature, callback));
            transport.open(keystore);
            return;
        }
    }

    public final void disconnect()
    {
        if(transport != null)
        {
            transport.close();
            transport = null;
            connected = false;
        }
        if(handler != null)
        {
            // Handler messages are posted with this client as their token, so only this client's
            // timeouts are removed.
            handler.removeCallbacksAndMessages(this);
            handler = null;
        }
    }

    public final InetSocketAddress getAddress()
    {
        InetSocketAddress inetsocketaddress;
        if(transport == null)
            inetsocketaddress = null;
        else
            inetsocketaddress = transport.getRemoteAddress();
        return inetsocketaddress;
    }

    /**
     * Pending timeouts are cancelled first; if sending fails the connection is torn down right
     * away.
     */
    public final void sendDisconnect()
    {
        JSONObject jsonobject = new JSONObject();
        if(handler != null)
        {
            handler.removeCallbacksAndMessages(this);
            handler = null;
        }
        try
        {
            jsonobject.put("clientId", clientId).put("connectionType", "websocket").put("channel", BayeuxChannel.DISCONNECT.toString());
            transport.send(jsonobject.toString());
        }
        catch(Exception exception)
        {
            disconnect();
        }
    }

    /**
     * Each send method returns false on any exception, including a null transport, and never
     * throws.
     */
    final boolean sendHandshake()
    {
        JSONObject jsonobject = new JSONObject();
        boolean flag = false;
        try
        {
            JSONArray jsonarray = new JSONArray();
            jsonarray.put("long-polling").put("callback-polling").put("iframe").put("websocket");
            jsonobject.put("supportedConnectionTypes", jsonarray).put("minimumVersion", "1.0beta").put("version", "1.0").put("channel", BayeuxChannel.HANDSHAKE.toString());
            transport.send(jsonobject.toString());
            flag = true;
        }
        catch(Exception exception) { }
        return flag;
    }

    final boolean sendConnect()
    {
        JSONObject jsonobject = new JSONObject();
        boolean flag = false;
        try
        {
            jsonobject.put("clientId", clientId).put("connectionType", "websocket").put("channel", BayeuxChannel.CONNECT.toString());
            transport.send(jsonobject.toString());
            // The handler is created lazily on the calling thread, so that thread needs a Looper.
            if(handler == null)
                handler = new Handler();
            // Each connect replaces the previous timeout, so only the latest connect is being
            // timed.
            handler.removeCallbacksAndMessages(this);
            // Drops the connection if the server does not answer the connect in time.
            handler.postAtTime(new ReconnectTask(this), this, SystemClock.uptimeMillis() + (long)timeoutMillis);
            flag = true;
        }
        catch(Exception exception) { }
        return flag;
    }

    final boolean sendSubscribe(String channel, String signature)
    {
        (new StringBuilder("message server : subscribing with clientId: ")).append(clientId);
        JSONObject jsonobject = new JSONObject();
        boolean flag = false;
        try
        {
            JSONObject ext = new JSONObject();
            ext.put("signature", signature);
            jsonobject.put("clientId", clientId).put("subscription", channel).put("channel", BayeuxChannel.SUBSCRIBE.toString()).put("ext", ext);
            transport.send(jsonobject.toString());
            flag = true;
        }
        catch(Exception exception) { }
        return flag;
    }
}
