/*
 * An SRZ2100 fetch step that sends a basic get through the owner's sensorCommand; it is the first
 * step of fetchDeviceValues, before the battery get.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorWindowSensorTask extends TaskStep {
    final SRZ2100 owner;

    DoorWindowSensorTask(final SRZ2100 owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void execute(final TaskChain client, final Callback callback) {
        owner.sensorCommand.sendBasicGet(callback);
    }

}
