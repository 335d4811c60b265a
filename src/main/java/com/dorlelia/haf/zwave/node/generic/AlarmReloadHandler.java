/*
 * Startup step that delegates to the alarm's fetchValues with its callback, leaving completion to
 * the fetch; its body matches AlarmRefreshHandler.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class AlarmReloadHandler extends TaskStep {
    final GenericSensorAlarm alarm;

    AlarmReloadHandler(GenericSensorAlarm alarm, String name) {
        super(name);
        this.alarm = alarm;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        this.alarm.fetchValues(callback);
    }
}
