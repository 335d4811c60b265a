/*
 * Task step that requests the turn-degrees parameter, whose reported value DanaLock.onByteArray
 * stores as the cached value the next apply step compares.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetTurnDegreesAction extends TaskStep {

    final DanaLock lock;
    
    GetTurnDegreesAction(final DanaLock newLock, final String label) {
        super(label);
        lock = newLock;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        lock.configCommand.requestParam(ConfigParam.TURN_DEGRESS.code, callback);
    }

}
