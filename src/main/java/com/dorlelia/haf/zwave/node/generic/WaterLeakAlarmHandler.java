/*
 * Startup step that requests the water-leak alarm state through the alarm binding, or completes at
 * once when it cannot.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.AlarmType;

final class WaterLeakAlarmHandler extends TaskStep {
    final GenericSensorAlarm alarm;

    WaterLeakAlarmHandler(GenericSensorAlarm alarm, String name) {
        super(name);
        this.alarm = alarm;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Both waterLeakAlarm and alarmBinding must be non-null; if either is null, finish() runs
        // and the chain moves on without a request.
        if (alarm.waterLeakAlarm != null && alarm.alarmBinding != null) {
            alarm.alarmBinding.requestAlarm(AlarmType.WATER_LEAK, callback);
        } else {
            callback.finish();
        }
    }
}
