/*
 * task step that writes the fixed single byte 3 to INTERVAL_REPORT (code 9); unlike
 * ConfigParamSetter, it takes no value from the caller.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class IntervalReportSetter extends TaskStep {
    final MIMOlite node;

    IntervalReportSetter(MIMOlite node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.node.configCc.sendParam(ConfigParam.INTERVAL_REPORT.code, new byte[]{(byte)3}, callback);
    }
}
