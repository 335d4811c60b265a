/*
 * A startup task step whose execute calls sendBatteryGet on the DKN1000's multilevelSensorCc,
 * passing the chain's callback through unchanged; the step's name is the constructor string.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DeviceGetRequest extends TaskStep {
    final DKN1000 device;

    DeviceGetRequest(DKN1000 dKN1000, String str) {
        super(str);
        this.device = dKN1000;
    }

    @Override
    public final void execute(TaskChain task, Callback cb) {
        this.device.multilevelSensorCc.sendBatteryGet(cb);
    }
}
