/*
 * Task step that requests the battery alarm parameter; a reported value for this code updates the
 * cached field in DanaLock.onByteArray, which reads it from two bytes.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetBatteryAlarmAction extends TaskStep {

    final DanaLock lock;
    
    GetBatteryAlarmAction(final DanaLock newLock, final String label) {
        super(label);
        lock = newLock;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        lock.configCommand.requestParam(ConfigParam.BATTERY_ALARM_VALUE.code, callback);
    }

}
