/*
 * A setup step that writes two zero bytes to configuration parameter THRESHOLD_CHANGE_HEM on the
 * meter's configCc, passing the chain's callback straight on to sendParam.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class HomeEnergyMeterThresholdChangeHemTask extends TaskStep {
    final HomeEnergyMeter meter;

    HomeEnergyMeterThresholdChangeHemTask(HomeEnergyMeter meter, String message) {
        super(message);
        this.meter = meter;
    }

    @Override
    public final void execute(TaskChain queue, Callback callback) {
        meter.configCc.sendParam(ConfigParameter.THRESHOLD_CHANGE_HEM.code, new byte[] { 0, 0 }, callback);
    }
}
