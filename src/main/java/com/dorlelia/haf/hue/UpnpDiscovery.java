/*
 * Runs an SSDP search on the local network. start creates a dedicated HandlerThread and posts
 * UpnpSearchRunnable to it. That runnable sends searchMessage, collects replies for timeoutMs,
 * fetches each LOCATION description with fetchLocation and reports through listener. stop quits
 * the thread.
 */
package com.dorlelia.haf.hue;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class UpnpDiscovery {
    /**
     * Serves both as the socket read timeout and as the length of the listening window; the
     * default is 5000 ms.
     */
    int timeoutMs;  // milliseconds
    UpnpListener listener;
    String searchMessage;

    private final String logTag = "haf:hue:upnp";
    private Handler handler;
    private HandlerThread thread;

    private UpnpDiscovery(byte unused) {
        timeoutMs = 5000;
        // M-SEARCH request for all service types; MX 8 lets devices spread their replies over up
        // to eight seconds.
        searchMessage = ("M-SEARCH * HTTP/1.1\r\n" +
                "HOST: 239.255.255.250:1900\r\n" +
                "MAN: ssdp:discover\r\n" +
                "MX: 8\r\n" +
                "ST: ssdp:all\r\n\r\n");
        // new Handler() binds to the Looper of the thread that constructs this object, so the
        // constructor throws on a thread without a Looper.
        listener = new NullUpnpListener(this, new Handler());
    }

    public UpnpDiscovery() {
        this((byte) 0);
    }

    public final void setListener(UpnpListener listener) {
        this.listener = listener;
    }

    public final void start() {
        thread = new HandlerThread("hue simple upnp");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new UpnpSearchRunnable(this));
    }

    public final void stop() {
        if (thread != null) {
            // quit drops pending messages but does not interrupt a search that is already running.
            thread.quit();
            thread = null;
        }
        handler = null;
    }

    /**
     * Returns the body of a GET to the LOCATION URL when the status is 200, and null for any other
     * status or an IOException.
     */
    static String fetchLocation(String location) {
        String responseText = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(location);
            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                responseText = EntityUtils.toString(response.getEntity());
            }
        } catch (IOException e) {
            // No location description on errors
        }
        return responseText;
    }
}
