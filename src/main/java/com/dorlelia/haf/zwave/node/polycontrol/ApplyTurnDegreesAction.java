/*
 * Task step that reconciles the stored turn-degrees setting with the lock's cached value through
 * applyConfigParam, handing over the chain's callback for completion.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ApplyTurnDegreesAction extends TaskStep {

    final DanaLock lock;
    
    ApplyTurnDegreesAction(final DanaLock newLock, final String label) {
        super(label);
        lock = newLock;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        lock.applyConfigParam(ConfigParam.TURN_DEGRESS, callback);
    }

}
