package com.dorlelia.haf.camera;

import android.os.Handler;

import java.net.InetAddress;

public abstract class UdpEventDispatcher {
    private Handler handler;

    public UdpEventDispatcher() {
        this.handler = new Handler();
    }

    public final void postStreamEvent( final InetAddress inetAddress, final int destinationPort,
             final int streamId, final int trackId) {
        this.handler.post(new StreamEventTask(this, inetAddress, destinationPort, streamId, trackId));
    }
    public final void postSessionEvent( final InetAddress address, final int port, final int sessionId) {
        this.handler.post(new ReceiverEventTask(this, address, port, sessionId));
    }

    public abstract void onSessionEvent( final InetAddress address, final int port, final int sessionId);

    public abstract void onStreamEvent( final InetAddress inetAddress, final int destinationPort,
              final int streamId, final int trackId);
}
