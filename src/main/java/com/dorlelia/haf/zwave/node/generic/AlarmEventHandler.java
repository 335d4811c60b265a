package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Task step that sets the wake-up interval through the sensor binding, passing wakeInterval.
 */
final class AlarmEventHandler extends TaskStep {
    final GenericSensorAlarm alarm;

    AlarmEventHandler(GenericSensorAlarm alarm, String name) {
        super(name);
        this.alarm = alarm;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // With no sensor binding the step finishes at once instead of setting it.
        if (alarm.sensorBinding != null) {
            alarm.sensorBinding.setWakeUpInterval(alarm.wakeInterval, callback);
        } else {
            callback.finish();
        }
    }
}
