/*
 * Startup step that sends wake-up-no-more through the alarm's sensor binding and lets that send
 * complete the step.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class AlarmQueryHandler extends TaskStep {
    final GenericSensorAlarm alarm;

    AlarmQueryHandler(GenericSensorAlarm alarm, String name) {
        super(name);
        this.alarm = alarm;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // sensorBinding is read without a null check here, so it must be set before this step
        // runs.
        alarm.sensorBinding.sendWakeUpNoMore(callback);
    }
}
