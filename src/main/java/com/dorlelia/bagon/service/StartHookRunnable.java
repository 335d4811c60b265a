/*
 * Calls a request operation's onStart hook when run, unless the operation is finished. It does not
 * remove the operation from its TaskManager.
 */
package com.dorlelia.bagon.service;

final class StartHookRunnable
    implements Runnable
{
    final RequestOperation operation;

    StartHookRunnable(RequestOperation operation)
    {
        this.operation = operation;
    }

    public final void run()
    {
        if (!operation.finished) {
            operation.onStart();
        }
    }

}
