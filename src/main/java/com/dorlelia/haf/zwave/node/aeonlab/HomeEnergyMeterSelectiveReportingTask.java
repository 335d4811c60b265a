/*
 * A setup step that writes the single byte 0x0e to configuration parameter SELECTIVE_REPORTING on
 * the meter's configCc, passing the chain's callback straight on to sendParam.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class HomeEnergyMeterSelectiveReportingTask extends TaskStep {
    final HomeEnergyMeter meter;

    HomeEnergyMeterSelectiveReportingTask(HomeEnergyMeter meter, String message) {
        super(message);
        this.meter = meter;
    }

    @Override
    public final void execute(TaskChain queue, Callback callback) {
        meter.configCc.sendParam(ConfigParameter.SELECTIVE_REPORTING.code, new byte[] { 0x0e }, callback);
    }
}
