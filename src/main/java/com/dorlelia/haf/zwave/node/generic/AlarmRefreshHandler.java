/*
 * Startup step that delegates to the alarm's fetchValues and passes its callback, so the fetch
 * decides when the step completes; AlarmReloadHandler has the same body.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class AlarmRefreshHandler extends TaskStep {
    final GenericSensorAlarm alarm;

    AlarmRefreshHandler(GenericSensorAlarm alarm, String name) {
        super(name);
        this.alarm = alarm;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        this.alarm.fetchValues(callback);
    }
}
