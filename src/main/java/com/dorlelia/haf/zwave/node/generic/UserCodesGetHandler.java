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

    /**
     * Cleans up sync state on failure, and returning false stops the chain.
     */
    @Override
    public final boolean onError(final TaskChain chain, final int id) {
        GenericDoorLock.cleanupSync(lock);
        return false;
    }

    /**
     * Progress is set to 98 on every evaluation, even when the step is skipped.
     */
    @Override
    public final boolean shouldRun(final TaskChain chain) {
        GenericDoorLock.updateProgress(lock, 98.0);
        return super.shouldRun(chain);
    }

    @Override
    public final void run(final TaskChain chain, final Callback callback) {
        if (lock.scheduleCc != null) {
            GenericDoorLock.getUserCodes(lock,
                    lock.scheduledCodes.names(), callback);
        } else {
            callback.finish();
        }
    }
}
