/*
 * Startup step that requests the CO alarm state through the alarm binding, or completes at once
 * when it cannot.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.AlarmType;

final class CoAlarmHandler extends TaskStep {
    final GenericSensorAlarm alarm;

    CoAlarmHandler(GenericSensorAlarm alarm, String name) {
        super(name);
        this.alarm = alarm;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Both the coAlarm field and the binding must be non-null; if either is null, finish()
        // runs and the chain continues without a request.
        if (alarm.coAlarm != null && alarm.alarmBinding != null) {
            alarm.alarmBinding.requestAlarm(AlarmType.CO, callback);
        } else {
            callback.finish();
        }
    }
}
