/*
 * An SRZ2100 fetch step that sends a battery get through the owner's batteryCommand, passing along
 * the callback; it runs after the basic sensor get.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BatteryTask extends TaskStep {
    final SRZ2100 owner;

    BatteryTask(final SRZ2100 owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void execute(final TaskChain client, final Callback callback) {
        owner.batteryCommand.sendBatteryGet(callback);
    }
}
