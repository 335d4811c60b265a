/*
 * Task step that requests the current door lock mode. It reaches the lock through lockListener,
 * which setCallback assigns, so setCallback must run before this step.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LockStatusAction extends TaskStep {

    final DanaLock lock;
    
    LockStatusAction(final DanaLock newLock, final String label) {
        super(label);
        lock = newLock;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        // check the door lock status
        lock.lockListener.lock.doorLockCommand.requestMode(callback);
    }

}
