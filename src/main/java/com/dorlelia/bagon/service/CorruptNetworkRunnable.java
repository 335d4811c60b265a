/*
 * Reports a request that failed with a corrupt network to the client's listener, with 0 in the
 * status slot, then hands the client back through AppRequest.recycle.
 */
package com.dorlelia.bagon.service;

final class CorruptNetworkRunnable
    implements Runnable
{
    final AppRequestTask request;

    CorruptNetworkRunnable(AppRequestTask request)
    {
        this.request = request;
    }

    public final void run()
    {
        request.client.listener.sendRequest(request.request.getURI(), request.callback, "corrupt network", 0);
        AppRequest.recycle(request.client);
    }

}
