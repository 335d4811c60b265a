/*
 * An SRZ6100 fetch step that sends a battery get through the owner's BatteryHandler, stored as
 * sensorCommand there, passing along the chain's callback.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BatteryReadTask extends TaskStep {
    final SRZ6100 owner;

    BatteryReadTask(final SRZ6100 owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain chain, Callback client) {
        owner.sensorCommand.sendBatteryGet(client);
    }
}
