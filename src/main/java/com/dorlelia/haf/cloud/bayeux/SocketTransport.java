package com.dorlelia.haf.cloud.bayeux;

import com.firebase.tubesock.WebSocket;
import com.firebase.tubesock.WebSocketEventHandler;
import com.firebase.tubesock.WebSocketException;
import com.firebase.tubesock.WebSocketMessage;

import java.net.InetSocketAddress;
import java.net.URI;
import java.security.KeyStore;

/**
 * WebSocket carrying the Bayeux messages (ws:// or wss:// URL), on the TubeSock client that
 * comes with Firebase and runs on Android. Text frames go to the callback's onMessage; binary
 * frames are not part of Bayeux and are dropped. The hub's and the app's Bayeux clients both
 * use it.
 */
public class SocketTransport implements WebSocketEventHandler {
    private final URI uri;
    private WebSocket socket;
    private ResponseCallback callback;
    private volatile InetSocketAddress remoteAddress;

    protected SocketTransport(String url) {
        this.uri = URI.create(url);
    }

    public final void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * Connects on the socket's own thread. A wss:// connection is checked against the platform's
     * trusted certificates; the given store is not applied (the client library offers no hook).
     */
    public final void open(KeyStore keystore) {
        socket = new WebSocket(uri);
        socket.setEventHandler(this);
        socket.connect();
    }

    public final void send(String message) {
        socket.send(message);
    }

    public final void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    // resolved on the socket's thread when it opens, so callers on the main thread do no lookup
    final InetSocketAddress getRemoteAddress() {
        return remoteAddress;
    }

    @Override
    public final void onOpen() {
        int port = uri.getPort();
        if (port < 0)
            port = "wss".equals(uri.getScheme()) ? 443 : 80;
        remoteAddress = new InetSocketAddress(uri.getHost(), port);
        if (callback != null)
            callback.postOpen();
    }

    @Override
    public final void onMessage(WebSocketMessage message) {
        if (callback != null && message.isText())
            callback.postMessage(message.getText());
    }

    @Override
    public final void onClose() {
        if (callback != null)
            callback.postClose();
    }

    @Override
    public final void onError(WebSocketException e) {
        if (callback != null)
            callback.postError();
    }

    @Override
    public final void onLogMessage(String message) {
    }
}
