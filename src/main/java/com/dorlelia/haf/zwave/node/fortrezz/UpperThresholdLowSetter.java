/*
 * task step that writes the fixed single byte -2 to UPPER_THRESHOLD_LOW (code 7), with the chain's
 * callback, and ignores any user value.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UpperThresholdLowSetter extends TaskStep {
    final MIMOlite node;

    UpperThresholdLowSetter(MIMOlite node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.node.configCc.sendParam(ConfigParam.UPPER_THRESHOLD_LOW.code, new byte[]{(byte)-2}, callback);
    }
}
