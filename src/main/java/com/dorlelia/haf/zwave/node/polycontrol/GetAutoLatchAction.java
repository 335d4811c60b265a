/*
 * Task step that asks the config handler for the current auto-latch time; DanaLock.onByteArray is
 * where a reported value for this code updates the cached field.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetAutoLatchAction extends TaskStep {

    final DanaLock lock;
    
    GetAutoLatchAction(final DanaLock newLock, final String label) {
        super(label);
        lock = newLock;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        // checking auto latch
        lock.configCommand.requestParam(ConfigParam.AUTO_LATCH_TIME.code, callback);
    }

}
