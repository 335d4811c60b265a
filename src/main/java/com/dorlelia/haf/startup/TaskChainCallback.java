/*
 * Feeds one step's result back into its TaskChain. On success it asks the step's onFinished
 * whether to go on; on failure it asks canRetry. When the answer is false, it ends the chain
 * through the chain's callback and finish. Errors are logged with a stack trace before being
 * passed to the base class.
 */
package com.dorlelia.haf.startup;

import android.os.Handler;
import android.util.Log;

final class TaskChainCallback extends Callback {
    final TaskChain chain;

    public TaskChainCallback(TaskChain theChain, Handler handler, String desc, Object[] data) {
        super(handler, desc, data);
        this.chain = theChain;
    }

    @Override
    public final void onSuccess() {
        TaskStep task = (TaskStep) getArgument();
        // Once the chain is cancelled, a success is treated as failure 106. For
        // BuildDataStoreStep, canRetry then returns false, so the chain's callback gets fail(106).
        if (this.chain.cancelled) {
            onFailure(106);
            return;
        }
        new StringBuilder().append(this.chain.name).append(" - Task(").append(task.getName()).append(") : success");
        // If onFinished returns true, the next step runs; false ends the chain early as a success.
        if (task.onFinished(this.chain)) {
            this.chain.runNext();
            return;
        }
        this.chain.callback.finish();
        this.chain.finish();
    }

    @Override
    public final void onFailure(int error) {
        TaskStep task = (TaskStep) getArgument();
        new StringBuilder().append(this.chain.name).append(" - Task(").append(task.getName()).append(") : failure");
        // A true answer does not rerun the failed step; the chain moves on to the next one.
        if (task.canRetry(this.chain, error)) {
            this.chain.runNext();
            return;
        }
        this.chain.callback.fail(error);
        this.chain.finish();
    }

    @Override
    public final void onError(int error) {
        TaskStep task = (TaskStep) getArgument();
        // thrown and caught only to log the current stack trace
        try {
            throw new Exception();
        } catch (Exception tex) {
            Log.e("haf", String.format("%s - Task(%s) report error", new Object[]{this.chain.name, task.getName()}), tex);
            super.onError(error);
        }
    }
}
