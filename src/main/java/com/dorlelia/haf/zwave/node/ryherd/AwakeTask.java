/*
 * A startup task step that writes the STAY_AWAKE configuration parameter (code 5) as the single
 * byte 0 and hands the step's callback to that send.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class AwakeTask extends TaskStep {
    final Hsm100 device;

    AwakeTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        device.configClass.sendParam(ConfigParam.STAY_AWAKE.code, new byte[]{0}, callback);
    }
}
