package com.dorlelia.bagon.bayeux;

import com.dorlelia.haf.cloud.bayeux.SocketTransport;

/**
 * The WebSocket to the message server: the hub framework's Bayeux transport, under the name this
 * package's BayeuxClient uses.
 */
final class WebSocketTransport extends SocketTransport {
    WebSocketTransport(String endpoint) {
        super(endpoint);
    }
}
