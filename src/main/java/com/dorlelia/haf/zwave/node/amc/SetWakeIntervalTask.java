/*
 * An SRZ2100 setup step that sends owner.wakeInterval, 3600 from the constructor, through
 * configCommand; it is the first step of onInterview.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetWakeIntervalTask extends TaskStep {
    final SRZ2100 owner;

    SetWakeIntervalTask(final SRZ2100 owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void execute(final TaskChain client, final Callback callback) {
        owner.configCommand.setWakeUpInterval(owner.wakeInterval, callback);
    }

}
