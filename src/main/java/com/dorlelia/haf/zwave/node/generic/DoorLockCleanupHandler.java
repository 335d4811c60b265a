/*
 * Lock task step whose whole work is a call to the lock's resetUserCodeRequest.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorLockCleanupHandler extends TaskStep {

    final GenericDoorLock lock;

    DoorLockCleanupHandler(GenericDoorLock parent, String name) {
        super(name);
        lock = parent;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        lock.resetUserCodeRequest();
    }
}
