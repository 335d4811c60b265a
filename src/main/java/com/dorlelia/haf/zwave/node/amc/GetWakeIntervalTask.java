/*
 * An SRZ2100 setup step that calls requestWakeUpNotification on the owner's configCommand with the
 * chain's callback, right after SetWakeIntervalTask.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetWakeIntervalTask extends TaskStep {
    final SRZ2100 owner;

    GetWakeIntervalTask(final SRZ2100 owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void execute(final TaskChain client, final Callback callback) {
        owner.configCommand.requestWakeUpNotification(callback);
    }

}
