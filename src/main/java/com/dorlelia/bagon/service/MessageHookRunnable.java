/*
 * Delivers one message string to a request operation's onMessage hook when run. Like the error and
 * finish hooks, it first removes the operation from its TaskManager, and it skips the hook once
 * the operation is marked finished.
 */
package com.dorlelia.bagon.service;

final class MessageHookRunnable
    implements Runnable
{
    final RequestOperation operation;
    final String message;

    MessageHookRunnable(RequestOperation operation, String message)
    {
        this.operation = operation;
        this.message = message;
    }

    public final void run()
    {
        operation.service.removeTask(operation);
        if (!operation.finished) {
            operation.onMessage(message);
        }
    }
}
