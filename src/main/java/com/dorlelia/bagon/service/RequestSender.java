package com.dorlelia.bagon.service;

import java.net.URI;

import org.apache.http.client.CookieStore;
import org.json.JSONObject;

/**
 * Sends a request to the URI, either with a JSON body and cookie store or with a serial and
 * message id.
 */
public interface RequestSender {

    /**
     * @param uri the URI
     * @param callback the callback
     * @param json the JSON data
     * @param cookieStore a cookie store instance
     */
    void sendRequest(final URI uri, final Object callback, final JSONObject json,
            final CookieStore cookieStore);

    /**
     * @param uri the URI
     * @param callback the callback
     * @param serial a string value
     * @param messageId a numeric value
     */
    void sendRequest(final URI uri, final Object callback, final String serial,
            final int messageId);
}
