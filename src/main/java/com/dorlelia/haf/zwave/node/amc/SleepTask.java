/*
 * The last SRZ2100 wakeup step, which sends sendWakeUpNoMore through configCommand after the value
 * fetch and any pending association.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SleepTask extends TaskStep {
    private final SRZ2100 owner;

    SleepTask(final SRZ2100 owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void execute(final TaskChain client, final Callback callback) {
        owner.configCommand.sendWakeUpNoMore(callback);
    }

}
