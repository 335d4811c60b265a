package com.dorlelia.bagon.service;

/**
 * Socket states enum
 */
public enum SocketState {
    /**
     * The declaration order gives the lifecycle, from opening through closing to closed.
     */
    CONNECTING, CONNECTED, NO_EVENT_CLOSING, CLOSING, CLOSED;
}
