/*
 * A setup step that writes the LED_ON_OFF configuration parameter (code 3) as the single byte 0xff
 * and hands the step's callback to that send.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LedSetupTask extends TaskStep {
    final Hsm100 device;

    LedSetupTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        device.configClass.sendParam(ConfigParam.LED_ON_OFF.code, new byte[]{(byte)0xff}, callback);
    }
}
