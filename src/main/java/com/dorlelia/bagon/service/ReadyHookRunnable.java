/*
 * Calls a request operation's onReady hook when run, unless the operation is finished. Unlike the
 * error, message and finish hooks, it leaves the operation registered with its TaskManager.
 */
package com.dorlelia.bagon.service;

final class ReadyHookRunnable
    implements Runnable
{
    final RequestOperation operation;

    ReadyHookRunnable(RequestOperation operation)
    {
        this.operation = operation;
    }

    public final void run()
    {
        if (!operation.finished) {
            operation.onReady();
        }
    }

}
