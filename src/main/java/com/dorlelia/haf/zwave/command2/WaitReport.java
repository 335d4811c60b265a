/*
 * Request that sends a frame and then waits for a matching report. Starting adds it to the owner's
 * pendingTasks, where dispatchReport can find it. Completion and timeout remove it before
 * finishing or failing the caller's callback.
 */
package com.dorlelia.haf.zwave.command2;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.RetryableAction;

public class WaitReport extends RetryableAction {
    final AbstractCommand command;
    private Callback callback;

    public WaitReport(AbstractCommand abstractCommand, Callback callback) {
        super(abstractCommand.network);
        this.command = abstractCommand;
        this.callback = callback;
    }

    @Override
    public final void onStart() {
        this.command.pendingTasks.add(this);
    }

    protected Frame attemptAgain() {
        return null;
    }

    @Override
    public final void onExecute() {
        // attemptAgain is called on every execution, so each retry sends a freshly built frame.
        this.command.sendCommand(attemptAgain(), new WaitReportTimeout(this, new Handler(), "wait command"));
    }

    @Override
    public final void onComplete() {
        this.command.pendingTasks.remove(this);
        this.callback.finish();
    }

    @Override
    public final void onTimeout() {
        this.command.pendingTasks.remove(this);
        this.callback.fail(104);
    }
}
