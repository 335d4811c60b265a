package com.dorlelia.bagon.bayeux;

import com.dorlelia.bagon.service.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the handshake, subscribe and connect sequence and reports the outcome to the Task once.
 */
final class HandshakeListener extends BayeuxCallback {

    final BayeuxClient client;

    private String subscription;
    private String signature;
    private String managerId;
    private Task callback;

    public HandshakeListener(BayeuxClient client, String topic, String signature, String managerId, Task callback) {
        this.client = client;
        this.subscription = topic;
        this.signature = signature;
        this.managerId = managerId;
        this.callback = callback;
    }

    @Override
    protected final void retryHandshake() {
        if (!client.sendHandshake()) {
            finish(false);
        }
    }

    @Override
    protected final void retryConnect() {
        // During setup a connect retry counts as failure; after success the listener is told it is
        // connected.
        if (callback != null) {
            finish(false); // this means this.callback is not null
        } else if (client.listener != null) {
            client.listener.dispatchConnected();
        }
    }

    @Override
    protected final void onFailure() {
        finish(false);
    }

    private void finish(boolean result) {
        // reports the result to the pending callback only once
        if (callback != null) {
            if (result) {
                client.connected = true;
                callback.complete();
            } else {
                callback.fail("error reported.");
            }
            this.callback = null;
        }
    }

    @Override
    protected final void handleResponse(String message) {
        JSONArray messages;
        try {
            // Unparsable responses are dropped silently.
            messages = new JSONArray(message);
        } catch (JSONException e) {
            return;
        }

        for (int i = 0; i < messages.length(); i++) {
            // Assumes each array element is an object; otherwise optJSONObject gives null and the
            // next line throws.
            JSONObject eachMessage = messages.optJSONObject(i);
            String channel = eachMessage.optString("channel");

            switch (Channel.fromPath(channel)) {
                case HANDSHAKE:
                    // optString never returns null, so that test never fails; the order matters,
                    // because subscribe and sendConnect need the clientId just stored.
                    if (!eachMessage.optBoolean("successful") ||
                        (client.clientId = eachMessage.optString("clientId")) == null ||
                        !client.subscribe(subscription, signature, managerId) ||
                        !client.sendConnect()) {
                        finish(false);
                        client.disconnect();
                    }
                    break;

                case CONNECT:
                    // Sending the next connect keeps the long poll alive and restarts the timeout.
                    if (!eachMessage.optBoolean("successful") || !client.sendConnect()) {
                        client.disconnect();
                    }
                    break;

                case DISCONNECT:
                    eachMessage.optBoolean("successful");
                    client.disconnect();
                    break;

                case SUBSCRIBE:
                    if (!eachMessage.optBoolean("successful")) {
                        finish(false);
                        client.disconnect();
                    } else {
                        // Success is reported on subscribe, not on handshake, so the callback
                        // completes only once the topic is subscribed.
                        finish(true);
                    }
                    break;

                case UNSUBSCRIBE:
                    break;

                default:
                    // messages on the subscribed topic carry their payload in "data"
                    if (eachMessage.optString("channel").equals(subscription)) {
                        // Reuses the parameter variable to hold the payload.
                        message = eachMessage.optString("data");
                        if (client.listener != null) {
                            client.listener.dispatchMessage(message);
                        }
                    }
                    break;
            }
        }
    }
}
