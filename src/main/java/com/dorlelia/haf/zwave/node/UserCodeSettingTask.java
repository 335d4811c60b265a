package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UserCodeSettingTask extends TaskStep
{
    final UserCodeDevice owner;

    UserCodeSettingTask(UserCodeDevice owner2, String s)
    {
        super(s);
        owner = owner2;
    }

    @Override
    public final void execute(TaskChain paramTaskChain, Callback paramCallback)
    {
        if (owner.userCodeClient == null)
            paramCallback.finish();
        else if(owner.anytimeCount <= 0) {
            paramCallback.fail(3600000);
        }
        else {
            owner.getUserCode(1, owner.progress, paramCallback);
        }

    }

    @Override
    public final boolean canRetry(TaskChain paramTaskChain, int paramInt)
    {
        owner.onError();
        return false;
    }
}
