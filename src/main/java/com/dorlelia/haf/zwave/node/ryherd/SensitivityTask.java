/*
 * The first step of the interview chain; it writes the SENSITIVITY configuration parameter (code
 * 1) as one byte and gives that send the step's callback.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SensitivityTask extends TaskStep {
    final Hsm100 device;

    SensitivityTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // set sensitivity to 100
        device.configClass.sendParam(ConfigParam.SENSITIVITY.code, new byte[]{100}, callback);
    }
}
