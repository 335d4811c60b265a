/*
 * Request that sends a frame and finishes once the send succeeds, without waiting for a report.
 * Each execution rebuilds the frame through attemptAgain, which subclasses override; the base
 * returns null.
 */
package com.dorlelia.haf.zwave.command2;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.RetryableAction;

public class WaitCommand extends RetryableAction {
    final AbstractCommand command;
    private Callback callback;

    public WaitCommand(AbstractCommand abstractCommand, Callback callback) {
        super(abstractCommand.network);
        this.command = abstractCommand;
        this.callback = callback;
    }

    protected Frame attemptAgain() {
        return null;
    }

    @Override
    public final void onExecute() {
        this.command.sendCommand(attemptAgain(), new WaitCommandTimeout(this, new Handler(), "wait command"));
    }

    @Override
    public final void onComplete() {
        this.callback.finish();
    }

    @Override
    public final void onTimeout() {
        // A timeout fails the caller with 104.
        this.callback.fail(104);
    }
}
