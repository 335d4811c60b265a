/*
 * Startup step that requests the battery level through the alarm's battery binding, or completes
 * at once when the alarm has none.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class AlarmSecondaryHandler extends TaskStep {
    final GenericSensorAlarm alarm;

    AlarmSecondaryHandler(GenericSensorAlarm alarm, String name) {
        super(name);
        this.alarm = alarm;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Calling finish() directly keeps the chain moving for alarms without a battery binding,
        // since no request and so no reply would follow.
        if (alarm.batteryBinding != null) {
            alarm.batteryBinding.sendBatteryGet(callback);
        } else {
            callback.finish();
        }
    }
}
