package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Clears weekday schedule entry arg1 for slot arg0, then advances schedule progress by one step.
 */
final class WeekdayScheduleTask extends TaskStep
{
    final UserCodeDevice owner;

    WeekdayScheduleTask(UserCodeDevice paramZwaveDoorLock, String paramString, Object... paramArrayOfObject)
    {
        super(paramString, paramArrayOfObject);
        owner = paramZwaveDoorLock;
    }

    @Override
    public final void execute(TaskChain paramTaskChain, Callback paramCallback)
    {
        int i = ((Integer) getArg(0)).intValue();
        int j = ((Integer) getArg(1)).intValue();
        owner.scheduleClient.clearDailySchedule(i, j, paramCallback);
    }

    @Override
    public final boolean onFinished(TaskChain paramTaskChain)
    {
        // Returning false on pause holds the chain and leaves progress where it was.
        if (owner.paused) {
            return false;
        }
        owner.scheduleValue += owner.progressStep;
        owner.setProgress(owner.scheduleValue);
        return super.onFinished(paramTaskChain);
    }
}
