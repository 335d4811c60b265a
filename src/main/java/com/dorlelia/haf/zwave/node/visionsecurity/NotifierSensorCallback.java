/*
 * Task-chain step that, when run, sends a basic get through the owning ZD2102vNoti's battery
 * channel.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Sends through the owner's battery channel.
 */
final class NotifierSensorCallback extends TaskStep {

    final ZD2102vNoti owner;

    NotifierSensorCallback(ZD2102vNoti owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // The step's callback is handed to the request, so the chain waits until that request
        // reports back.
        owner.batteryChannel.sendBasicGet(callback);
    }
}
