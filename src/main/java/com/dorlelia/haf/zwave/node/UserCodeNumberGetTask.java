package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UserCodeNumberGetTask extends TaskStep
{
    final UserCodeDevice owner;

    UserCodeNumberGetTask(UserCodeDevice paramZwaveDoorLock, String paramString)
    {
        super(paramString);
        owner = paramZwaveDoorLock;
    }

    @Override
    public final void execute(TaskChain paramTaskChain, Callback paramCallback)
    {
        // Without a user code client the whole sync fails at its first step.
        if (owner.userCodeClient == null)
            paramCallback.fail(3600000);
        else
            owner.userCodeClient.requestUserCodeCount(paramCallback);

    }

    @Override
    public final boolean onFinished(TaskChain paramTaskChain)
    {
        owner.setProgress(5.0D);
        return super.onFinished(paramTaskChain);
    }

    @Override
    public final boolean canRetry(TaskChain paramTaskChain, int paramInt)
    {
        owner.onError();
        return false;
    }
}
