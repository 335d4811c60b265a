/*
 * Lock task step that sends sendBatteryGet through protectionCc when present, handing it the chain
 * callback, and otherwise ends the step at once.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorLockHandler extends TaskStep {

    final GenericDoorLock lock;

    DoorLockHandler(GenericDoorLock parent, String name) {
        super(name);
        lock = parent;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        if (lock.protectionCc != null) {
            lock.protectionCc.sendBatteryGet(callback);
        } else {
            callback.finish();
        }
    }
}
