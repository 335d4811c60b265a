/*
 * The last SRZ2100 setup step, which sends sendWakeUpNoMore through configCommand once the initial
 * values have been fetched.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetupSleepTask extends TaskStep {
    final SRZ2100 owner;

    SetupSleepTask(final SRZ2100 owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void execute(final TaskChain client, final Callback callback) {
        owner.configCommand.sendWakeUpNoMore(callback);
    }
}
