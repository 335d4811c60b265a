/*
 * Task step that writes the single byte 3 to the lock's SPEED_TORQUE configuration parameter and
 * hands the step's callback to that send.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetSpeedTorqueAction extends TaskStep {

    final DanaLock lock;

    SetSpeedTorqueAction(final DanaLock lock, String desc) {
        super(desc);
        this.lock = lock;
    }

    @Override
    public final void execute(TaskChain chain, Callback c) {
        lock.configCommand.sendParam(ConfigParam.SPEED_TORQUE.code,
                new byte[]{3}, c);
    }
}
