/*
 * A task step that writes four zero bytes to the multi-sensor's REPORT_TYPE_2 parameter, code
 * 0x66, through association.sendParam. The chain's callback is passed straight through.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ReportType2SetAction extends TaskStep {
    final MultiSensor sensor;

    ReportType2SetAction(MultiSensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        sensor.association.sendParam(MultiSensorParam.REPORT_TYPE_2.code, new byte[] { 0, 0, 0, 0 }, callback);
    }
}
