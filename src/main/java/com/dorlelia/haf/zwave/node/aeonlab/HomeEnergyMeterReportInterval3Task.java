/*
 * A setup step that writes four zero bytes to configuration parameter REPORT_INTERVAL_3 on the
 * meter's configCc, passing the chain's callback straight on to sendParam.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class HomeEnergyMeterReportInterval3Task extends TaskStep {
    final HomeEnergyMeter meter;

    HomeEnergyMeterReportInterval3Task(HomeEnergyMeter meter, String message) {
        super(message);
        this.meter = meter;
    }

    @Override
    public final void execute(TaskChain queue, Callback callback) {
        meter.configCc.sendParam(ConfigParameter.REPORT_INTERVAL_3.code, new byte[] { 0, 0, 0, 0 }, callback);
    }
}
