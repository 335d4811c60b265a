/*
 * Task step that writes 0x00 to the learning status register parameter. It is the first step of
 * the Zxt120 interview chain, before the IR code and the other defaults.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LearningStatusAction extends TaskStep {
    final Zxt120 owner;

    LearningStatusAction(Zxt120 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        owner.configSender.sendParam(ConfigParameter.LEARNING_STATUS_REGISTER.code, new byte[] { 0x00 }, callback);
    }
}
