/*
 * Second step of the chain built by CA9000.fetchValues: it sends a battery get through the node's
 * battery handler and passes the step's callback on to that handler.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BatteryFetchTask extends TaskStep {
    final CA9000 owner;

    BatteryFetchTask(CA9000 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        owner.batteryDevice.sendBatteryGet(callback);
    }
}
