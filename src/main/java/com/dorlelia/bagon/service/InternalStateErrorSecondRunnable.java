package com.dorlelia.bagon.service;

final class InternalStateErrorSecondRunnable
    implements Runnable
{
    final AppRequestTask request;

    InternalStateErrorSecondRunnable(AppRequestTask request)
    {
        this.request = request;
    }

    /**
     * Same report and recycle as InternalStateErrorRunnable; listeners cannot tell the two apart.
     */
    public final void run()
    {
        request.client.listener.sendRequest(request.request.getURI(), request.callback, "internal state error", 0);
        AppRequest.recycle(request.client);
    }

}
