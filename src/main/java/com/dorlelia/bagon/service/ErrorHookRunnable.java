/*
 * Runs a request operation's onError hook when this posted runnable executes, after first removing
 * the operation from its TaskManager.
 */
package com.dorlelia.bagon.service;

final class ErrorHookRunnable
    implements Runnable
{
    final RequestOperation operation;

    ErrorHookRunnable(RequestOperation operation)
    {
        this.operation = operation;
    }

    public final void run()
    {
        // Removal happens even for a cancelled operation, so it is still deregistered; only the
        // hook itself is skipped.
        operation.service.removeTask(operation);
        if (!operation.finished) {
            operation.onError();
        }
    }

}
