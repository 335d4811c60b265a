/*
 * Schedule setting step for one year-day entry: argument 0 is the user slot and argument 1 the
 * entry index, as setSchedules builds them, and both go to the schedule client's clearSlot. On
 * finishing it adds progressStep to scheduleValue and publishes it.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class AdvancingStepTask extends TaskStep
{
    final UserCodeDevice owner;

    AdvancingStepTask(UserCodeDevice device, String name, Object... args)
    {
        super(name, args);
        owner = device;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        int timeRange = ((Integer) getArg(0)).intValue();
        int zDay = ((Integer) getArg(1)).intValue();
        owner.scheduleClient.clearSlot(timeRange, zDay, callback);
    }

    @Override
    public final boolean onFinished(TaskChain chain)
    {
        // While paused it returns false, so neither the progress update nor the base handling
        // runs.
        if (owner.paused) {
            return false;
        }
        owner.scheduleValue += owner.progressStep;
        owner.setProgress(owner.scheduleValue);
        return super.onFinished(chain);
    }
}
