/*
 * Lock task step that asks userCodeCc for the user code count when the lock has one, and otherwise
 * finishes directly.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorLockLatchHandler extends TaskStep {

    final GenericDoorLock lock;

    DoorLockLatchHandler(GenericDoorLock parent, String name) {
        super(name);
        lock = parent;
    }

    @Override
    public final boolean canRetry(final TaskChain chain, final int id) {
        // This step allows a retry for any id; how often a retry actually happens is up to the
        // chain.
        return true;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        if (lock.userCodeCc != null) {
            lock.userCodeCc.requestUserCodeCount(callback);
        } else {
            callback.finish();
        }
    }
}
