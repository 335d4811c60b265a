/*
 * Task step that sends the owning ZP3111's wakeInterval as the new wake-up interval; the field is
 * read when the step runs, so any change handleTimed made before then is what gets sent.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetWakeIntervalStep extends TaskStep {
    final ZP3111 owner;
    SetWakeIntervalStep(ZP3111 owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
        owner.wakeupCommands.setWakeUpInterval(owner.wakeInterval, callback);
    }
}
