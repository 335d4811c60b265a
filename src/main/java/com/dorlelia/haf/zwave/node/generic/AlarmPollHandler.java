/*
 * Startup step that begins association setup on the alarm when the alarm reports itself queued,
 * and otherwise completes at once.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class AlarmPollHandler extends TaskStep {
    final GenericSensorAlarm alarm;

    AlarmPollHandler(GenericSensorAlarm alarm, String name) {
        super(name);
        this.alarm = alarm;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        if (alarm.isQueued()) {
            // The callback is handed on, so in this branch startAssociationSetup decides when the
            // step completes.
            alarm.startAssociationSetup(callback);
        } else {
            callback.finish();
        }
    }
}
