/*
 * Task-chain step that, when run, asks the owning ZD2102's config channel for a battery get.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Sends through the owner's configuration channel.
 */
final class BatteryQueryCallback extends TaskStep {

    final ZD2102 owner;

    BatteryQueryCallback(ZD2102 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // The step's own callback is handed on, so the step completes only when that request
        // reports back.
        owner.configChannel.sendBatteryGet(callback);
    }
}
