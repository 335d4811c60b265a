/*
 * A setup step that writes configuration parameter code 4, named LIGTH_THRES, as one byte and
 * passes the step's callback to that send.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LightThresholdTask extends TaskStep {
    final Hsm100 device;


    LightThresholdTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // set light threshold to 100
        device.configClass.sendParam(ConfigParam.LIGTH_THRES.code, new byte[]{100}, callback);
    }
}
