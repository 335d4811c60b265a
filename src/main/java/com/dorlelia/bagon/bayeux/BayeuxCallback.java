package com.dorlelia.bagon.bayeux;

import com.dorlelia.haf.cloud.bayeux.ResponseCallback;

/**
 * What a WebSocketTransport reports, on the thread that created this callback: the socket opened
 * (start the handshake), a text frame arrived, the socket closed (a reconnect is needed) or failed.
 */
abstract class BayeuxCallback extends ResponseCallback {
    /** The socket is open: the Bayeux handshake is (re)sent. */
    protected abstract void retryHandshake();

    /** The socket closed: during setup a failure, afterwards the listener is told. */
    protected abstract void retryConnect();

    /** The socket could not be opened or broke. */
    protected abstract void onFailure();

    /** One text frame: a JSON array of Bayeux messages. */
    protected abstract void handleResponse(String message);

    @Override
    protected final void onOpen() {
        retryHandshake();
    }

    @Override
    protected final void onClose() {
        retryConnect();
    }

    @Override
    protected final void onError() {
        onFailure();
    }

    @Override
    protected final void onMessage(String message) {
        handleResponse(message);
    }
}
