/*
 * Task step that writes the compensation-temperature config parameter as the single byte 0x00. It
 * hands the step's callback to the config sender, so the chain continues or fails with that write.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class CompensationResetAction extends TaskStep {
    final Zxt120 owner;
    
    CompensationResetAction(Zxt120 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        owner.configSender.sendParam(ConfigParameter.COMPENSATION_TEMPERATURE.code, new byte[] { 0x00 }, callback);
    }
}
