/*
 * Task step that writes the single byte 20 to the lock's TURN_DEGRESS configuration parameter and
 * hands the step's callback to that send.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetTurnDegreesAction extends TaskStep {

    final DanaLock lock;

    SetTurnDegreesAction(final DanaLock lock, String desc) {
        super(desc);
        this.lock = lock;
    }

    @Override
    public final void execute(TaskChain chain, Callback c) {
        lock.configCommand.sendParam(ConfigParam.TURN_DEGRESS.code,
                new byte[]{20}, c);
    }
}
