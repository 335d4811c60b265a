/*
 * A setup step that writes the single byte 0 to configuration parameter PERCENTAGE_CHANGE_HEM on
 * the meter's configCc, passing the chain's callback straight on to sendParam.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class HomeEnergyMeterPercentageChangeHemTask extends TaskStep {
    final HomeEnergyMeter meter;

    HomeEnergyMeterPercentageChangeHemTask(HomeEnergyMeter meter, String message) {
        super(message);
        this.meter = meter;
    }

    @Override
    public final void execute(TaskChain queue, Callback callback) {
        meter.configCc.sendParam(ConfigParameter.PERCENTAGE_CHANGE_HEM.code, new byte[] { 0 }, callback);
    }
}
