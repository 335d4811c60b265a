/*
 * Schedule setting step for one weekday entry: argument 0 is the user slot and argument 1 the
 * entry index, as setSchedules builds them, and both go to clearDailySchedule on the schedule
 * client. On finishing it adds progressStep to scheduleValue and publishes it.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class WeekdayScheduleTask extends TaskStep
{
    final UserCodeDevice owner;

    WeekdayScheduleTask(UserCodeDevice device, String name, Object... args)
    {
        super(name, args);
        owner = device;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        int i = ((Integer) getArg(0)).intValue();
        int j = ((Integer) getArg(1)).intValue();
        owner.scheduleClient.clearDailySchedule(i, j, callback);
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
