/*
 * A setup step that writes the two bytes 0, 10 to configuration parameter THRESHOLD_CHANGE_CLAMP_2
 * on the meter's configCc, passing the chain's callback straight on to sendParam.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class HomeEnergyMeterThresholdChangeClamp2Task extends TaskStep {
    final HomeEnergyMeter meter;

    HomeEnergyMeterThresholdChangeClamp2Task(HomeEnergyMeter meter, String message) {
        super(message);
        this.meter = meter;
    }

    @Override
    public final void execute(TaskChain queue, Callback callback) {

        meter.configCc.sendParam(ConfigParameter.THRESHOLD_CHANGE_CLAMP_2.code, new byte[] { 0, 10 }, callback);
    }
}
