package com.dorlelia.haf.camera;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.ClosedByInterruptException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeaderValueParser;
import org.apache.http.message.BasicLineParser;

public final class MjpegStreamThread extends Thread {
    // fragment offsets are carried in three bytes of the packet header
    private static final int MAX_FRAME_LENGTH = 1 << 24;

    public volatile boolean running;
    private int channel;
    private URL url;
    private String credentials;
    private byte[] boundary;
    private DataInputStream stream;
    private FrameListener listener;

    private int retryCount;
    private int frameCount;

    public MjpegStreamThread(final String url, final String user,
            final String password, final int channel, final FrameListener listener)
            throws MalformedURLException {
        this.running = true;
        this.url = null;
        this.credentials = null;
        this.boundary = null;
        this.url = new URL(url);
        this.credentials = user + ":" + password;
        this.channel = channel;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            this.retryCount = 0;
            while (this.running) {
                final long currentTimeMillis = System.currentTimeMillis();
                this.frameCount = 0;
                HttpURLConnection connection = null;
                try {
                    final HttpURLConnection httpURLConnection = (HttpURLConnection) this.url
                            .openConnection();
                    if (httpURLConnection == null) {
                        throw new IOException();
                    }
                    httpURLConnection.setRequestProperty("User-Agent", "");
                    httpURLConnection.setRequestProperty("Host",
                            this.url.getHost());
                    httpURLConnection.setRequestProperty("Connection", "close");
                    httpURLConnection.setRequestProperty("Authorization",
                            "Basic "
                                    + Base64.encodeToString(
                                            this.credentials.getBytes(), 2));
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(2000);
                    if (httpURLConnection.getResponseCode() != 200) {
                        throw new IOException();
                    }
                    final String contentType = httpURLConnection.getContentType();
                    if (!contentType.startsWith("multipart/x-mixed-replace")) {
                        throw new IOException();
                    }
                    final NameValuePair[] parseParameters = BasicHeaderValueParser.parseParameters(
                            contentType, null);
                    for (int i = 0; i < parseParameters.length; ++i) {
                        if (parseParameters[i].getName().equalsIgnoreCase(
                                "boundary")) {
                            this.boundary = ("--" + parseParameters[i]
                                    .getValue()).getBytes();
                        }
                    }
                    if (this.boundary == null) {
                        throw new IOException();
                    }
                    this.stream = new DataInputStream(new BufferedInputStream(
                            httpURLConnection.getInputStream(), 100000));
                    this.skipToBoundary();
                    // only a connection that got as far as the stream is disconnected below
                    connection = httpURLConnection;
                    while (this.running) {
                        try {
                            final byte[] array = new byte[this
                                    .readFrameLength()];
                            this.stream.readFully(array);
                            this.skipToBoundary();
                            final FramePacketizer framePacketizer = new FramePacketizer(
                                    array, this.channel);
                            final List<StreamPacket> packetize = framePacketizer
                                    .packetize();
                            if (this.running) {
                                this.listener.onFrames(packetize);
                                ++this.frameCount;
                                this.retryCount = 0;
                            }
                        } catch (ClosedByInterruptException ex) {
                            Log.e("haf", "HTTP MJPEG fetch", ex);
                        }
                    }
                } catch (IOException e) {
                    Log.e("haf", "HTTP MJPEG fetch", e);
                } catch (Throwable t) {
                    if (this.stream != null) {
                        try {
                            this.stream.close();
                            this.stream = null;
                        } catch (IOException ex) {
                            Log.e("haf", "HTTP MJPEG fetch", ex);
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    throw t;
                }
                if (this.stream != null) {
                    try {
                        this.stream.close();
                        this.stream = null;
                    } catch (IOException ex) {
                        Log.e("haf", "HTTP MJPEG fetch", ex);
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                if (this.running) {
                    ++this.retryCount;
                    if (this.retryCount > 3
                            && System.currentTimeMillis() - currentTimeMillis < 1000L) {
                        throw new IllegalAccessException("Unexpected.");
                    }
                    if (this.retryCount > 5 && this.frameCount == 0) {
                        throw new IllegalAccessException("give up.");
                    }
                }
            }
        } catch (Exception ex2) {
            Log.e("haf", "Unhandled HTTP exception", ex2);
            this.listener.onError();
        }
    }

    public final void setChannel(final int channel) {
        this.channel = channel;
    }

    public final void shutdown() {
        this.running = false;
        this.interrupt();
    }

    private int readFrameLength() throws IOException {
        final ArrayList<String> list = new ArrayList<String>();
        while (true) {
            final String line = this.stream.readLine();
            if (line == null) {
                throw new EOFException();
            }
            if (line.isEmpty()) {
                if (list.isEmpty()) {
                    continue;
                }
                String value = null;
                int contentLength = -1;
                for (final String s : list) {
                    final Header header = BasicLineParser.parseHeader(s, null);
                    if (header.getName().equalsIgnoreCase("Content-Type")) {
                        value = header.getValue();
                    } else if (header.getName().equalsIgnoreCase(
                            "Content-Length")) {
                        contentLength = Integer.parseInt(header.getValue());
                    }
                }
                if (value == null || !value.equalsIgnoreCase("image/jpeg")
                        || contentLength < 0 || contentLength > MAX_FRAME_LENGTH) {
                    throw new IOException();
                }
                return contentLength;
            } else {
                list.add(line);
            }
        }
    }

    private byte[] skipToBoundary() throws IOException {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int n = 0;
        while (true) {
            byte next;
            try {
                next = this.stream.readByte();
            } catch (EOFException ex) {
                break;
            }
            if (next != this.boundary[n]) {
                byteArrayOutputStream.write(this.boundary, 0, n);
                byteArrayOutputStream.write(next);
                n = 0;
            } else {
                ++n;
                if (n == this.boundary.length) {
                    this.stream.readLine();
                    break;
                }
            }
        }
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }
}
