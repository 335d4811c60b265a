/*
 * Reports an "internal state error" failure for a request to the client's listener, with 0 in the
 * status slot, then hands the client back through AppRequest.recycle, as the network error
 * runnables do.
 */
package com.dorlelia.bagon.service;

final class InternalStateErrorRunnable
    implements Runnable
{
    final AppRequestTask request;

    InternalStateErrorRunnable(AppRequestTask request)
    {
        this.request = request;
    }

    public final void run()
    {
        request.client.listener.sendRequest(request.request.getURI(), request.callback, "internal state error", 0);
        AppRequest.recycle(request.client);
    }

}
