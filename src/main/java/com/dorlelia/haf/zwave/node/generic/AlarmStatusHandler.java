/*
 * Startup step that sends wake-up-no-more through the alarm's sensor binding, or completes at once
 * when there is no binding.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class AlarmStatusHandler extends TaskStep {
    final GenericSensorAlarm alarm;

    AlarmStatusHandler(GenericSensorAlarm alarm, String name) {
        super(name);
        this.alarm = alarm;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // The null guard lets alarms without a sensor binding pass this step; AlarmQueryHandler
        // makes the same send without a guard.
        if (alarm.sensorBinding != null) {
            alarm.sensorBinding.sendWakeUpNoMore(callback);
        } else {
            callback.finish();
        }
    }
}
