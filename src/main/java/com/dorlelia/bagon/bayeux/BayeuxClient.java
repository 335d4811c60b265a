package com.dorlelia.bagon.bayeux;

import android.os.Handler;
import android.os.SystemClock;

import com.dorlelia.bagon.service.Task;

import java.security.KeyStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bayeux client over a single WebSocket: handshake, subscribe, then repeated connect with a
 * timeout that disconnects.
 */
public final class BayeuxClient {

    boolean connected;
    MessageListener listener;
    String clientId;

    /**
     * Milliseconds; a connect with no reply within 90 seconds triggers disconnect.
     */
    private static final int TIMEOUT_DEFAULT = 90000;
    private final String appName = "bagon";

    private WebSocketTransport transport;
    private Handler handler;
    private int timeout = TIMEOUT_DEFAULT;

    public BayeuxClient() {
    }

    public final void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public final void connect(String endpoint, String topic, String signature,
                              String token, KeyStore ks, Task callback) {
        // Only one transport at a time; a second call fails the callback until disconnect clears
        // it.
        if (transport != null) {
            callback.fail("already in progress");
        } else {
            transport = new WebSocketTransport(endpoint);
            transport.setCallback(new HandshakeListener(this, topic, signature, token, callback));
            transport.open(ks);
        }
    }

    public final void disconnect() {
        // Clearing transport lets connect be called again.
        if (transport != null) {
            transport.close();
            transport = null;
            connected = false;
        }
        if (handler != null) {
            // Callbacks were posted with this as token, so this removes only the pending timeout.
            handler.removeCallbacksAndMessages(this);
            handler = null;
        }
    }

    public final void sendDisconnect() {
        JSONObject disconnect = new JSONObject();
        // The timeout is cancelled before sending so it cannot fire during disconnect.
        if (handler != null) {
            handler.removeCallbacksAndMessages(this);
            handler = null;
        }
        try {
            disconnect.put("clientId", clientId)
                .put("connectionType", "websocket")
                .put("channel", Channel.DISCONNECT.toString());
            // If transport is already null this throws, and the catch falls back to a local
            // disconnect.
            transport.send(disconnect.toString());
        } catch (Exception e) {
            disconnect();
        }
    }

    final boolean sendHandshake() {
        JSONObject handshake = new JSONObject();
        JSONArray supportedConnectionTypes;

        try {
            supportedConnectionTypes = new JSONArray();
            supportedConnectionTypes.put("long-polling")
                                    .put("callback-polling")
                                    .put("iframe")
                                    .put("websocket");
            handshake.put("supportedConnectionTypes", supportedConnectionTypes)
                     .put("minimumVersion", "1.0beta")
                     .put("version", "1.0")
                     .put("channel", Channel.HANDSHAKE.toString());
            transport.send(handshake.toString());
            return true;
        } catch (Exception exception) {
            return false;
        }
    }
    /**
     * Send a {@code connect Bayeux message}
     *
     * @return true for success
     */
    final boolean sendConnect() {
        JSONObject connect = new JSONObject();

        try {
            connect.put("clientId", clientId)
                    .put("connectionType", "websocket")
                    .put("channel", Channel.CONNECT.toString());

            transport.send(connect.toString());
            if (handler == null) {
                handler = new Handler();
            }
            handler.removeCallbacksAndMessages(this);
            // Each successful connect reschedules the timeout, so it fires only after 90 seconds
            // with no new connect.
            handler.postAtTime(new TimeoutTask(this), this, SystemClock.uptimeMillis() + timeout);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Send a {@code subscribe Bayeux message}
     *
     * @return true for success
     */
    final boolean subscribe(String topic, String signature, String token) {
        final String functionTag = "message server : ";
        // Builds a string that is never used.
        new StringBuilder().append(functionTag).append("subscribing with clientId: ").append(clientId);
        JSONObject subscribe = new JSONObject();

        try {
            JSONObject ext = new JSONObject();
            ext.put("signature", signature).put("managerId", token);
            subscribe.put("clientId", clientId).put("subscription", topic)
                    .put("channel", Channel.SUBSCRIBE.toString()).put("ext", ext);
            transport.send(subscribe.toString());
        } catch (Exception exception) {
            return false;
        }
        return true;
    }
}
