/*
 * Fetches a message URL on its own thread with a fresh AndroidHttpClient and records the reply's
 * maxIndex into the shared MessageHolder. It never calls the Task directly; it posts a result task
 * to the given Handler so the callback runs on that handler's thread. A 200 reply whose body
 * parses posts MessageSuccessTask, any other status posts StatusErrorTask, and a parse failure or
 * any exception posts NetworkErrorTask.
 */
package com.dorlelia.bagon.service;

import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.bagon.api.MessageParser;

final class MessageFetchThread extends Thread {
    /**
     * Receives maxIndex from the reply; it is written on this thread before the success task is
     * posted.
     */
    final MessageHolder holder;

    Task callback;
    String url;
    /**
     * Handler whose thread runs the posted result tasks, keeping the Task callback off this fetch
     * thread.
     */
    Handler handler;

    public MessageFetchThread(MessageHolder holder,
                              Handler handler, String url, Task callback) {
        this.holder = holder;
        this.handler = handler;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AndroidHttpClient httpClient = AndroidHttpClient
                .newInstance("homeAtFinger");
        HttpGet get = new HttpGet(this.url);
        get.addHeader("Content-Type", "application/text");
        get.addHeader("Accept", "application/text");
        try {
            HttpResponse response = httpClient
                    .execute(get);
            // Only 200 counts as success; any other code, such as 204, posts StatusErrorTask
            // without reading the body.
            if (response.getStatusLine().getStatusCode() == 200) {
                String str = MessageParser.readBody(response);
                // A null body becomes an IOException so the outer catch reports it as a network
                // error.
                if (str == null)
                    throw new IOException();
                try {
                    JSONObject json = new JSONObject(str);
                    // maxIndex falls back to 0 when missing.
                    this.holder.lastIndex = json.optInt(
                            "maxIndex", 0);
                    new StringBuilder("lastIndex = ")
                            .append(this.holder.lastIndex);
                    this.handler.post(new MessageSuccessTask(this));
                } catch (JSONException e) {
                    Log.e("bagon", "MassageParser :body = " + str,
                            e);
                    // On a parse error a network error is posted and the return skips close, leaving
                    // the client open.
                    this.handler.post(new NetworkErrorTask(this));
                    return;
                }
            } else {
                this.handler.post(new StatusErrorTask(this));
            }
        } catch (Exception e) {
            get.getURI().toString();
            this.handler.post(new NetworkErrorTask(this));
        }
        // Reached after success, after a non-200 status, or after any exception.
        httpClient.close();
    }
}
