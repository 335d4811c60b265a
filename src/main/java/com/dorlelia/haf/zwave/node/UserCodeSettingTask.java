/*
 * Third sync step: it reads every user code slot through getUserCode, starting at slot 1 from the
 * current progress. No client skips the step, and a count of 0 or less fails it with 3600000. Any
 * failure calls onError without a retry.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UserCodeSettingTask extends TaskStep
{
    final UserCodeDevice owner;

    UserCodeSettingTask(UserCodeDevice device, String name)
    {
        super(name);
        owner = device;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        if (owner.userCodeClient == null)
            callback.finish();
        else if(owner.anytimeCount <= 0) {
            callback.fail(3600000);
        }
        else {
            owner.getUserCode(1, owner.progress, callback);
        }

    }

    @Override
    public final boolean canRetry(TaskChain chain, int error)
    {
        owner.onError();
        return false;
    }
}
