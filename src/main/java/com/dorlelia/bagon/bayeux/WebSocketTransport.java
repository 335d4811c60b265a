package com.dorlelia.bagon.bayeux;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.security.KeyStore;
import java.util.concurrent.CompletionStage;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One WebSocket to the message server (ws:// or wss://). Frames are sent as text; everything the
 * socket reports is handed to the BayeuxCallback on the thread that created this transport.
 */
final class WebSocketTransport {
    private final String endpoint;
    private final Handler handler;
    private BayeuxCallback callback;
    private volatile WebSocket socket;
    private volatile boolean closing;

    WebSocketTransport(String endpoint) {
        this.endpoint = endpoint;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    void setCallback(BayeuxCallback callback) {
        this.callback = callback;
    }

    /** Opens the socket; a non-null key store is trusted for wss:// in place of the system's. */
    void open(KeyStore trustStore) {
        HttpClient.Builder builder = HttpClient.newBuilder();
        try {
            if (trustStore != null) {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trustStore);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, tmf.getTrustManagers(), null);
                builder.sslContext(ssl);
            }
            builder.build().newWebSocketBuilder().buildAsync(URI.create(endpoint), new Listener())
                    .whenComplete((ws, error) -> {
                        if (error != null) {
                            post(() -> callback.onFailure());
                        }
                    });
        } catch (Exception e) {
            post(() -> callback.onFailure());
        }
    }

    /** Sends one text frame; throws when the socket is not open. */
    void send(String text) {
        WebSocket ws = socket;
        if (ws == null) {
            throw new IllegalStateException("not connected");
        }
        ws.sendText(text, true);
    }

    void close() {
        closing = true;
        WebSocket ws = socket;
        if (ws != null) {
            ws.sendClose(WebSocket.NORMAL_CLOSURE, "");
            socket = null;
        }
    }

    private void post(Runnable event) {
        if (callback != null) {
            handler.post(event);
        }
    }

    private final class Listener implements WebSocket.Listener {
        private final StringBuilder partial = new StringBuilder();

        @Override
        public void onOpen(WebSocket ws) {
            socket = ws;
            ws.request(1);
            post(() -> callback.retryHandshake());
        }

        @Override
        public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
            partial.append(data);
            if (last) {
                String message = partial.toString();
                partial.setLength(0);
                post(() -> callback.handleResponse(message));
            }
            ws.request(1);
            return null;
        }

        @Override
        public CompletionStage<?> onClose(WebSocket ws, int statusCode, String reason) {
            socket = null;
            if (!closing) {
                post(() -> callback.retryConnect());
            }
            return null;
        }

        @Override
        public void onError(WebSocket ws, Throwable error) {
            socket = null;
            if (!closing) {
                post(() -> callback.onFailure());
            }
        }
    }
}
