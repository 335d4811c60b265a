/*
 * A setup step that writes the ON_VALUE configuration parameter (code 6) as the single byte 0xff
 * and passes the step's callback to that send.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class OnValueTask extends TaskStep {
    final Hsm100 device;

    OnValueTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        device.configClass.sendParam(ConfigParam.ON_VALUE.code, new byte[]{(byte) 0xff}, callback);
    }
}
