package com.dorlelia.haf.camera;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.buffer.ByteUtils;

public final class UdpReceiverThread extends Thread {
    private static int timeoutMs;
    public volatile boolean running = true;
    private DatagramSocket socket;
    private String authToken;
    private UdpEventDispatcher listener;

    static {
        UdpReceiverThread.timeoutMs = 1000;
    }

    public UdpReceiverThread(final int port, final String authToken, final UdpEventDispatcher listener) throws SocketException {
        this.socket = new DatagramSocket(port);
        this.authToken = authToken;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            this.socket.setSoTimeout(UdpReceiverThread.timeoutMs);
            final byte[] array = new byte[2060];
            final DatagramPacket datagramPacket = new DatagramPacket(array, 2060);
            while (this.running) {
                try {
                    try {
                        datagramPacket.setLength(2060);
                        this.socket.receive(datagramPacket);
                        final InetAddress address = datagramPacket.getAddress();
                        final int port = datagramPacket.getPort();
                        final byte[] data = datagramPacket.getData();
                        final int length = datagramPacket.getLength();
                        switch (data[1]) {
                            case -53: {
                                final int value = ByteUtils.readUnsigned(data, 4, 4);
                                if (this.listener != null) {
                                    this.listener.postSessionEvent(address, port, value);
                                }
                                continue;
                            }
                            case -52: {
                                if (length < 12) {
                                    continue;
                                }
                                final String s = new String(data, 12, length - 12);
                                final JSONObject jsonObject = new JSONObject(s);
                                final String string = jsonObject.getString("auth_token");
                                final int frames = jsonObject.getInt("frames");
                                if (string.equals(this.authToken)) {
                                    final int streamId = ByteUtils.readUnsigned(data, 4, 4);
                                    if (this.listener != null) {
                                        this.listener.postStreamEvent(address, port, streamId, frames);
                                    }
                                }
                                continue;
                            }
                            default: {
                                continue;
                            }
                        }
                    } catch (SocketTimeoutException ex) {
                        // no packet within the timeout; check the running flag again
                    }
                } catch (JSONException ex2) {
                    // malformed payloads are ignored
                }
            }
        } catch (SocketException ex3) {
            return;
        } catch (IOException ex4) {
            return;
        } finally {
            if (this.listener != null) {
                this.listener = null;
            }
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        }
    }

    public final void shutdown() {
        if (this.running) {
            this.running = false;
        } else if (this.socket != null) {
            this.socket.close();
            this.socket = null;
        }
    }

    public final DatagramSocket getSocket() {
        return this.socket;
    }
}
