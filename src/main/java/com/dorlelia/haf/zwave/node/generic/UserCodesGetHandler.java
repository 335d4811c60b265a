/*
 * Lock task step that reports 98 percent progress each time it is asked whether it can run. When
 * scheduleCc exists it writes schedules for the scheduled code names, and on failure it cancels
 * the user code request instead of retrying.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UserCodesGetHandler extends TaskStep {

    final GenericDoorLock lock;

    UserCodesGetHandler(GenericDoorLock parent, String name) {
        super(name);
        lock = parent;
    }

    @Override
    public final boolean canRetry(final TaskChain chain, final int id) {
        // A failure resets the user code request and refuses every retry.
        lock.resetUserCodeRequest();
        return false;
    }

    @Override
    public final boolean canRun(final TaskChain chain) {
        // Progress is reported before the base class decides whether the step may run.
        lock.reportProgress(98.0);
        return super.canRun(chain);
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        if (lock.scheduleCc != null) {
            lock.setSchedules(
                    lock.scheduledCodes.names(), callback);
        } else {
            callback.finish();
        }
    }
}
