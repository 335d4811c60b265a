/*
 * Lock task step that asks the lock's doorLockCc for the current mode.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorLockRefreshHandler extends TaskStep {

    final GenericDoorLock lock;

    DoorLockRefreshHandler(GenericDoorLock parent, String name) {
        super(name);
        lock = parent;
    }

    /**
     * Hands the chain callback to doorLockCc.requestMode, which completes this step.
     */
    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        // doorLockCc is not null-checked, so this step needs a lock that has one.
        lock.doorLockCc.requestMode(callback);
    }
}
