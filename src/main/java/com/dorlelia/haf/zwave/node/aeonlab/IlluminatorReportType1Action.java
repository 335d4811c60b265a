/*
 * A task step that calls switchHandler.sendParam with the REPORT_TYPE_1 code from
 * SmartIlluminatorParam and an empty value array. It forwards the chain's callback unchanged, so
 * the step has no outcome of its own.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class IlluminatorReportType1Action extends TaskStep {
    final SmartIlluminator illuminator;

    IlluminatorReportType1Action(SmartIlluminator illuminator, String name) {
        super(name);
        this.illuminator = illuminator;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        illuminator.switchHandler.sendParam(SmartIlluminatorParam.REPORT_TYPE_1.code, new byte[] {}, callback);
    }
}
