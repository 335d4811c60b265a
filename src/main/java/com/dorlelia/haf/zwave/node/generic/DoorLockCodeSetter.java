/*
 * Lock task step that, through userCodeCc, writes the user code slot named by userId with status
 * AVAILABLE and a fixed code string.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.UserCodeStatus;

final class DoorLockCodeSetter extends TaskStep {

    final GenericDoorLock lock;
    final String userId;

    DoorLockCodeSetter(GenericDoorLock parent, String name, String id) {
        super(name);
        lock = parent;
        userId = id;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        // userId must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException, for example on null or "a1".
        lock.userCodeCc.sendUserCode(Integer.parseInt(userId),
                UserCodeStatus.AVAILABLE, "0000", callback);
    }
}
