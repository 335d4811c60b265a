/*
 * A setup step that writes the ON_TIME configuration parameter (code 2) as the single byte 1 and
 * hands the step's callback to that send.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class OnTimeTask extends TaskStep {
    final Hsm100 device;

    OnTimeTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        device.configClass.sendParam(ConfigParam.ON_TIME.code, new byte[]{1}, callback);
    }
}
