/*
 * A task step that writes four zero bytes to the illuminator's REPORT_TYPE_2 parameter through
 * switchHandler.sendParam. The code comes from SmartIlluminatorParam, and the chain callback is
 * passed through unchanged.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class IlluminatorReportType2Action extends TaskStep {
    final SmartIlluminator illuminator;

    IlluminatorReportType2Action(SmartIlluminator illuminator, String name) {
        super(name);
        this.illuminator = illuminator;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        illuminator.switchHandler.sendParam(SmartIlluminatorParam.REPORT_TYPE_2.code, new byte[] { 0, 0, 0, 0 }, callback);
    }
}
