/*
 * Task step that asks the lock to reconcile the stored battery alarm setting with its cached
 * value, passing the chain's callback on so the lock decides when the step ends.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ApplyBatteryAlarmAction extends TaskStep {
    
    final DanaLock lock;
    
    ApplyBatteryAlarmAction(final DanaLock newLock, final String label) {
        super(label);
        lock = newLock;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        lock.applyConfigParam(ConfigParam.BATTERY_ALARM_VALUE, callback);
    }

}
