package com.dorlelia.bagon.bayeux;

/**
 * What a WebSocketTransport reports, on the thread that opened it: the socket opened (start the
 * handshake), a text frame arrived, the socket closed (a reconnect is needed) or failed.
 */
abstract class BayeuxCallback {
    /** The socket is open: the Bayeux handshake is (re)sent. */
    protected abstract void retryHandshake();

    /** The socket closed: during setup a failure, afterwards the listener is told. */
    protected abstract void retryConnect();

    /** The socket could not be opened or broke. */
    protected abstract void onFailure();

    /** One text frame: a JSON array of Bayeux messages. */
    protected abstract void handleResponse(String message);
}
