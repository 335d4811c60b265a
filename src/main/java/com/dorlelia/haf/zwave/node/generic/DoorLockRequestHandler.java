package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorLockRequestHandler extends TaskStep {

    final GenericDoorLock lock;

    DoorLockRequestHandler(GenericDoorLock parent, String name) {
        super(name);
        lock = parent;
    }

    /**
     * requestMode receives the chain's callback, so the chain continues only when requestMode
     * completes.
     */
    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        lock.doorLockCc.requestMode(callback);
    }
}
