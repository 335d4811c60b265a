/*
 * Reports an HTTP error for a request to the client's listener, then hands the client back through
 * AppRequest.recycle.
 */
package com.dorlelia.bagon.service;

final class HttpErrorRunnable
    implements Runnable
{
    final AppRequestTask request;

    HttpErrorRunnable(AppRequestTask request)
    {
        this.request = request;
    }

    public final void run()
    {
        (new StringBuilder("AppRequest:HTTP error (")).append(request.response.getStatusLine().getStatusCode()).append("): ").append(request.request.getURI().toString());
        // The response status code goes both into the message text and into the status argument. A
        // 404 response gives the text "http error - 404" with status 404.
        request.client.listener.sendRequest(request.request.getURI(), request.callback, (new StringBuilder("http error - ")).append(request.response.getStatusLine().getStatusCode()).toString(), request.response.getStatusLine().getStatusCode());
        AppRequest.recycle(request.client);
    }

}
