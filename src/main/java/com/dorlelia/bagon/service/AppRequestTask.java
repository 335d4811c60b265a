package com.dorlelia.bagon.service;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

import com.dorlelia.bagon.api.MessageParser;

/**
 * worker task that performs an HTTP request and posts the outcome to the
 * client's handler
 */
public final class AppRequestTask implements Runnable {

    /**
     * the client executing the request
     */
    final AppRequest client;

    /**
     * JSON parsed from a successful response
     */
    JSONObject json;

    /**
     * callback object; when null the response is only consumed
     */
    Object callback;

    /**
     * the HTTP response
     */
    HttpResponse response;

    /**
     * HTTP URI request
     */
    HttpUriRequest request;

    /**
     * ctor for this task
     *
     * @param client  the client
     * @param request the http uri request
     * @param cb      the callback, or null
     */
    public AppRequestTask(final AppRequest client, final HttpUriRequest request,
            final Object cb) {
        this.client = client;
        this.request = request;
        this.callback = cb;
    }

    /**
     * implements the actual process of this request
     */
    @Override
    public final void run() {
        // Builds a message string that is then discarded; it has no effect on the request.
        try {
            new StringBuilder("AppRequest: ").append(request.getURI().toString())
                    .append(": ").append(client).append(",").append(Thread
                    .currentThread().getId());
            URI requestUri = request.getURI();
            client.url =
                    requestUri.getScheme() + "://" + requestUri.getHost() +
                            (requestUri.getPort() == -1 ? "" : ":" + requestUri.getPort()) + "/";
            response = client.httpClient.execute(request, client.httpContext);
            // Stamped only after execute returns; a request that throws leaves the previous time
            // in place.
            client.lastUsedTime = System.currentTimeMillis();
            // With no callback the body is drained and the client goes straight back for reuse;
            // nothing is posted to the handler.
            if (callback == null) {
                AppRequest.consumeResponse(response);
                AppRequest.recycle(client);
            } else {
                // Only status 200 is parsed. Any other status, redirects included, is consumed and
                // reported as an error on the handler thread.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    json = MessageParser.parseJson(response);
                    client.handler.post(new HttpSuccessRunnable(this));
                } else {
                    AppRequest.consumeResponse(response);
                    client.handler.post(new HttpErrorRunnable(this));
                }
            }
        } catch (final ClientProtocolException cpe) {
            // Each failure branch consumes the response, which may still be null if execute itself
            // threw. A result is posted only when a callback exists.
            request.getURI().toString();
            AppRequest.consumeResponse(response);
            if (callback != null) {
                client.handler.post(new
                        CorruptNetworkRunnable(this));
            }
        } catch (final IOException ioe) {
            request.getURI().toString();
            AppRequest.consumeResponse(response);
            if (callback != null) {
                client.handler.post(new NetworkErrorRunnable(this));
            }
        } catch (final IllegalStateException ise) {
            request.getURI().toString();
            AppRequest.consumeResponse(response);
            if (callback != null) {
                client.handler.post(new
                        InternalStateErrorRunnable(this));
            }
        } catch (final IllegalArgumentException iae) {
            request.getURI().toString();
            AppRequest.consumeResponse(response);
            if (callback != null) {
                client.handler.post(new
                        InternalStateErrorRunnable(this));
            }
        }
    }
}
