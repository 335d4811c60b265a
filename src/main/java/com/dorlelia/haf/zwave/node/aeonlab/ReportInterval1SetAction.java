/*
 * A task step that calls sendParam on the multi-sensor's association field with the
 * REPORT_INTERVAL_1 code from MultiSensorParam and an empty value array. The chain callback is
 * forwarded unchanged.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ReportInterval1SetAction extends TaskStep {
    final MultiSensor sensor;

    ReportInterval1SetAction(MultiSensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        sensor.association.sendParam(MultiSensorParam.REPORT_INTERVAL_1.code, new byte[] {}, callback);
    }
}
