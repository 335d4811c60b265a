/*
 * Lock task step that sends sendBatteryGet through protectionCc when the lock has one, and
 * otherwise finishes straight away.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorLockBoltHandler extends TaskStep {

    final GenericDoorLock lock;

    DoorLockBoltHandler(GenericDoorLock parent, String name) {
        super(name);
        lock = parent;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        if (lock.protectionCc != null) {
            // The request receives the chain callback, so the step ends when the request does.
            lock.protectionCc.sendBatteryGet(callback);
        } else {
            callback.finish();
        }
    }
}
