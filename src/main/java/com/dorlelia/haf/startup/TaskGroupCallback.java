/*
 * Reports one step's result to its TaskGroup. On success it calls onFinished and on failure
 * canRetry, each with a null chain and with its answer ignored. Either way it then calls markIdle
 * and runNext on the group, and it logs errors with a stack trace. Any step used here must accept
 * a null chain in those two methods.
 */
package com.dorlelia.haf.startup;

import android.os.Handler;
import android.util.Log;

final class TaskGroupCallback extends Callback {
    final TaskGroup group;

    public TaskGroupCallback(TaskGroup theGroup, Handler handler, String desc, Object[] data) {
        super(handler, desc, data);
        this.group = theGroup;
    }

    @Override
    public final void onSuccess() {
        TaskStep task = (TaskStep) getArgument();
        new StringBuilder().append(this.group.name).append(" - Task(").append(task.getName()).append(") : success");
        task.onFinished(null);
        this.group.markIdle();
        this.group.runNext();
    }

    @Override
    public final void onFailure(int error) {
        TaskStep task = (TaskStep) getArgument();
        new StringBuilder().append(this.group.name).append(" - Task(").append(task.getName()).append(") : failure");
        // Failure takes the same path onward as success, so a failed step never stops the group.
        task.canRetry(null, error);
        this.group.markIdle();
        this.group.runNext();
    }

    @Override
    public final void onError(int error) {
        TaskStep task = (TaskStep) getArgument();
        // thrown and caught only to log the current stack trace
        try {
            throw new Exception();
        } catch (Exception tex) {
            Log.e("haf", String.format("%s - Task(%s) report error", new Object[]{this.group.name, task.getName()}), tex);
            super.onError(error);
        }
    }
}
