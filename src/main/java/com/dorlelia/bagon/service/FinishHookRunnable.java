/*
 * Posted by RequestOperation.postFinish: removes the operation from its TaskManager, then calls
 * onFinish unless the operation was marked finished in the meantime.
 */
package com.dorlelia.bagon.service;

final class FinishHookRunnable
    implements Runnable
{
    final RequestOperation operation;

    FinishHookRunnable(RequestOperation operation)
    {
        this.operation = operation;
    }

    public final void run()
    {
        operation.service.removeTask(operation);
        if (!operation.finished) {
            operation.onFinish();
        }
    }

}
