/*
 * A setup step that sends configuration parameter REPORT_TYPE_1 to the meter's configCc with an
 * empty value array, passing the chain's callback straight on to sendParam.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class HomeEnergyMeterReportType1Task extends TaskStep {
    final HomeEnergyMeter meter;

    HomeEnergyMeterReportType1Task(HomeEnergyMeter meter, String message) {
        super(message);
        this.meter = meter;
    }

    @Override
    public final void execute(TaskChain queue, Callback callback) {
        meter.configCc.sendParam(ConfigParameter.REPORT_TYPE_1.code, new byte[] { }, callback);
    }
}
