/*
 * First sync step: it asks the user code client for the slot count, which onValue stores, and
 * fails with 3600000 when there is no client. Finishing publishes progress 5; any failure calls
 * onError and declines a retry.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UserCodeNumberGetTask extends TaskStep
{
    final UserCodeDevice owner;

    UserCodeNumberGetTask(UserCodeDevice device, String name)
    {
        super(name);
        owner = device;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        if (owner.userCodeClient == null)
            callback.fail(3600000);
        else
            owner.userCodeClient.requestUserCodeCount(callback);

    }

    @Override
    public final boolean onFinished(TaskChain chain)
    {
        owner.setProgress(5.0D);
        return super.onFinished(chain);
    }

    @Override
    public final boolean canRetry(TaskChain chain, int error)
    {
        owner.onError();
        return false;
    }
}
