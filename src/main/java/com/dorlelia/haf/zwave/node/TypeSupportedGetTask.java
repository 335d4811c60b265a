package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class TypeSupportedGetTask extends TaskStep
{
    final UserCodeDevice owner;

    TypeSupportedGetTask(UserCodeDevice paramZwaveDoorLock, String paramString)
    {
        super(paramString);
        owner = paramZwaveDoorLock;
    }

    @Override
    public final void execute(TaskChain paramTaskChain, Callback paramCallback)
    {
        if (owner.scheduleClient == null)
        {
            owner.applyScheduleCounts(0, 0);
            paramCallback.finish();
            return;
        }
        owner.scheduleClient.requestCapabilities(paramCallback);
    }

    @Override
    public final boolean onFinished(TaskChain paramTaskChain)
    {
        owner.setProgress(10.0D);
        owner.progressStep = (89.0D / (owner.anytimeCount + owner.yearDayCount + owner.weekdayCount));
        return super.onFinished(paramTaskChain);
    }

    @Override
    public final boolean canRetry(TaskChain paramTaskChain, int paramInt)
    {
        owner.onError();
        return false;
    }
}
