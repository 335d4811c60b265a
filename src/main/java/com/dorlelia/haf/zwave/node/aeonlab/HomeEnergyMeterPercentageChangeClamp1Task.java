/*
 * A setup step that writes the single byte 10 to configuration parameter PERCENTAGE_CHANGE_CLAMP_1
 * on the meter's configCc, passing the chain's callback straight on to sendParam.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class HomeEnergyMeterPercentageChangeClamp1Task extends TaskStep {
    final HomeEnergyMeter meter;

    HomeEnergyMeterPercentageChangeClamp1Task(HomeEnergyMeter meter, String message) {
        super(message);
        this.meter = meter;
    }

    @Override
    public final void execute(TaskChain queue, Callback callback) {
        meter.configCc.sendParam(ConfigParameter.PERCENTAGE_CHANGE_CLAMP_1.code, new byte[] { 10 }, callback);
    }
}
