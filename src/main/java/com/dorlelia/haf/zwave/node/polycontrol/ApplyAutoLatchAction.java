/*
 * Task step that has the lock compare the stored auto-latch setting with its cached value and send
 * a change only when they differ.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ApplyAutoLatchAction extends TaskStep {

    final DanaLock lock;
    
    ApplyAutoLatchAction(final DanaLock newLock, final String label) {
        super(label);
        lock = newLock;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        // checking auto latch
        lock.applyConfigParam(ConfigParam.AUTO_LATCH_TIME, callback);
    }

}
