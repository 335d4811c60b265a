/*
 * A task step that requests a Luminance reading from the multi-sensor's multiLevelReport field
 * with 1 as the second argument. The reply is dispatched to luminanceValue by SensorValueListener.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SensorType;

final class LuminanceQueryAction extends TaskStep {
    final MultiSensor sensor;

    LuminanceQueryAction(MultiSensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        sensor.multiLevelReport.requestScaledSensorGet(SensorType.Luminance, 1, callback);
    }
}
