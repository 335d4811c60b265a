/*
 * A startup task step whose execute calls requestScaledSensorGet on the DKN1000's notificationCc
 * for SensorType.Humidity with scale argument 0, passing the chain's callback through unchanged.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SensorType;

final class HumidityGetRequest extends TaskStep {
    final DKN1000 device;

    HumidityGetRequest(DKN1000 dKN1000, String str) {
        super(str);
        this.device = dKN1000;
    }

    @Override
    public final void execute(TaskChain task, Callback cb) {
        this.device.notificationCc.requestScaledSensorGet(SensorType.Humidity, 0, cb);
    }
}
