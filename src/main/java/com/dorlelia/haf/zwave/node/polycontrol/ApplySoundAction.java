/*
 * Task step that has the lock compare the stored sound setting with the cached one and send it
 * only when they differ.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ApplySoundAction extends TaskStep {

    final DanaLock lock;
    
    ApplySoundAction(final DanaLock newLock, final String label) {
        super(label);
        lock = newLock;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        lock.applyConfigParam(ConfigParam.SOUND, callback);
    }

}
