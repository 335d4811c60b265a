/*
 * Task step that writes zero to the battery alarm parameter unconditionally, matching the
 * buildConfigs default, without comparing against the stored config as the apply steps do.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ResetBatteryAlarmAction extends TaskStep {

    final DanaLock lock;
    
    ResetBatteryAlarmAction(final DanaLock newLock, final String label) {
        super(label);
        lock = newLock;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        lock.configCommand.sendParam(ConfigParam.BATTERY_ALARM_VALUE.code, new byte[] {0}, callback);
    }

}
