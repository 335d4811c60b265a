/*
 * Task step that writes the single byte 1 to the lock's SOUND configuration parameter and hands
 * the step's callback to that send.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetSoundAction extends TaskStep {

    final DanaLock lock;

    SetSoundAction(final DanaLock lock, String desc) {
        super(desc);
        this.lock = lock;
    }

    @Override
    public final void execute(TaskChain chain, Callback c) {
        lock.configCommand.sendParam(ConfigParam.SOUND.code, new byte[]{1}, c);
    }
}
