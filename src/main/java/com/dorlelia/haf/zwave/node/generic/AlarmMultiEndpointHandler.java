/*
 * Startup step for a sensor alarm that asks its sensor binding for the wake-up intervals, or
 * completes the step at once through callback.finish().
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class AlarmMultiEndpointHandler extends TaskStep {
    final GenericSensorAlarm alarm;

    AlarmMultiEndpointHandler(GenericSensorAlarm alarm, String name) {
        super(name);
        this.alarm = alarm;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // The request is sent only when a binding exists and either capability exceeds 1: primary
        // 1 with secondary 2 sends it, while both at 1 skips it.
        if (alarm.sensorBinding != null
            && (alarm.primaryCapability > 1 || alarm.secondaryCapability > 1)) {
            alarm.sensorBinding.requestWakeUpIntervals(callback);
        } else {
            callback.finish();
        }
    }
}
