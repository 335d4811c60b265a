/*
 * Base for a request whose lifecycle hooks run later through the TaskManager's handler. Each post
 * method wraps the operation in a hook runnable, and each runnable checks finished only when it
 * runs. Cancelling between a post and its run therefore suppresses the hook. Subclasses override
 * the empty hooks they need.
 */
package com.dorlelia.bagon.service;

public class RequestOperation
    extends Task
{
    boolean finished;
    /**
     * Set after the Task constructor has run, from the manager the Task holds. The hook runnables
     * use it to reach the handler and to remove the operation.
     */
    final TaskManager service = super.getManager();

    public RequestOperation(TaskManager manager)
    {
        super(manager, null);
    }

    protected void onStart() {}

    protected void onReady() {}

    protected void onMessage(String message) {}

    protected void onError() {}

    protected void onFinish() {}

    public final void postStart()
    {
        service.getHandler().post(new StartHookRunnable(this));
    }

    public final void postReady()
    {
        service.getHandler().post(new ReadyHookRunnable(this));
    }

    public final void postMessage(String message)
    {
        service.getHandler().post(new MessageHookRunnable(this, message));
    }

    public final void postError()
    {
        service.getHandler().post(new ErrorHookRunnable(this));
    }

    public final void postFinish()
    {
        service.getHandler().post(new FinishHookRunnable(this));
    }

    @Override
    public final void markCancelled()
    {
        super.markCancelled();
        // Once finished is set, every hook still queued or posted later is skipped when it runs.
        finished = true;
    }

    public final boolean isFinished()
    {
        return finished;
    }
}
