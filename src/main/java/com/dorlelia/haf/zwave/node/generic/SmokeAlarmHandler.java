package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.AlarmType;

/**
 * Task step that asks for the smoke alarm type over the wakeup binding.
 */
final class SmokeAlarmHandler extends TaskStep {
    final GenericSensorAlarm alarm;

    SmokeAlarmHandler(GenericSensorAlarm alarm, String name) {
        super(name);
        this.alarm = alarm;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Both the smoke alarm and the wakeup binding must be present. Otherwise the step just
        // finishes.
        if (alarm.smokeAlarm != null && alarm.alarmBinding != null) {
            alarm.alarmBinding.requestAlarm(AlarmType.SMOKE, callback);
        } else {
            callback.finish();
        }
    }
}
