/*
 * Reports a "network error" failure for a request to the client's listener, with 0 in the status
 * slot, then hands the client back through AppRequest.recycle.
 */
package com.dorlelia.bagon.service;

final class NetworkErrorRunnable
    implements Runnable
{
    final AppRequestTask request;

    NetworkErrorRunnable(AppRequestTask request)
    {
        this.request = request;
    }

    public final void run()
    {
        request.client.listener.sendRequest(request.request.getURI(), request.callback, "network error", 0);
        AppRequest.recycle(request.client);
    }

}
