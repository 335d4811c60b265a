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

/**
 * Fetches the message index on a background thread and reports the outcome through the handler.
 */
final class MessageFetchThread extends Thread {
    final MessageHolder holder;

    Task callback;
    String url;
    Handler handler;

    public MessageFetchThread(MessageHolder paramMessageHolder,
                              Handler paramHandler, String paramString, Task paramTask) {
        this.holder = paramMessageHolder;
        this.handler = paramHandler;
        this.url = paramString;
        this.callback = paramTask;
    }

    @Override
    public final void run() {
        AndroidHttpClient localAndroidHttpClient = AndroidHttpClient
                .newInstance("homeAtFinger");
        HttpGet localHttpGet = new HttpGet(this.url);
        localHttpGet.addHeader("Content-Type", "application/text");
        localHttpGet.addHeader("Accept", "application/text");
        try {
            HttpResponse localHttpResponse = localAndroidHttpClient
                    .execute(localHttpGet);
            // Any status other than 200 is reported as a failure without reading the body.
            if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
                String str = MessageParser.readBody(localHttpResponse);
                // A null body is routed into the catch below, so it reports a network error.
                if (str == null)
                    throw new IOException();
                try {
                    JSONObject localJSONObject = new JSONObject(str);
                    // A missing maxIndex yields 0.
                    this.holder.lastIndex = localJSONObject.optInt(
                            "maxIndex", 0);
                    new StringBuilder("lastIndex = ")
                            .append(this.holder.lastIndex);
                    // lastIndex is written before the post, so the callback on the handler thread
                    // sees the new value.
                    this.handler.post(new MessageSuccessTask(this));
                } catch (JSONException localJSONException) {
                    Log.e("bagon", "MassageParser :body = " + str,
                            localJSONException);
                    // On a parse error a network error is posted and the return skips close, leaving
                    // the client open.
                    this.handler.post(new NetworkErrorTask(this));
                    return;
                }
            } else {
                this.handler.post(new StatusErrorTask(this));
            }
        } catch (Exception localException) {
            localHttpGet.getURI().toString();
            this.handler.post(new NetworkErrorTask(this));
        }
        // Reached after success, status error or exception, but not after the JSON-parse return.
        localAndroidHttpClient.close();
    }
}
