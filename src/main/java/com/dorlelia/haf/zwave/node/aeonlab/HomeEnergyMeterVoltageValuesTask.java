/*
 * A setup step that writes the bytes 0, 120 to configuration parameter VALUES_REPRESENT_VOLTAGE
 * through sendParamWithFlag with the flag set to true, passing the chain's callback on.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class HomeEnergyMeterVoltageValuesTask extends TaskStep {
    final HomeEnergyMeter meter;

    HomeEnergyMeterVoltageValuesTask(HomeEnergyMeter meter, String message) {
        super(message);
        this.meter = meter;
    }

    @Override
    public final void execute(TaskChain queue, Callback callback) {
        meter.configCc.sendParamWithFlag(ConfigParameter.VALUES_REPRESENT_VOLTAGE.code, new byte[]{ 0, 120 }, true, callback);
    }
}
