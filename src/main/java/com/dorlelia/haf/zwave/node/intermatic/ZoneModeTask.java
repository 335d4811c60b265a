/*
 * A task-chain step that sets the owner sensorDevice's wake-up interval to the owner's
 * wakeInterval field, passing the step's callback on to that request.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ZoneModeTask extends TaskStep
{
    final CA9000 owner;

    ZoneModeTask(CA9000 timer, String name)
    {
        super(name);
        owner = timer;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
    	owner.sensorDevice.setWakeUpInterval(owner.wakeInterval, callback);
    }
}
