/*
 * Second sync step: it requests the weekday and year-day schedule counts, which onValuePair
 * stores, or reports 0 and 0 when there is no schedule client. On finishing it publishes progress
 * 10 and derives progressStep. Any failure calls onError and declines a retry.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class TypeSupportedGetTask extends TaskStep
{
    final UserCodeDevice owner;

    TypeSupportedGetTask(UserCodeDevice device, String name)
    {
        super(name);
        owner = device;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        if (owner.scheduleClient == null)
        {
            owner.applyScheduleCounts(0, 0);
            callback.finish();
            return;
        }
        owner.scheduleClient.requestCapabilities(callback);
    }

    @Override
    public final boolean onFinished(TaskChain chain)
    {
        owner.setProgress(10.0D);
        // The 89 is shared over all slots and schedule types. For example, anytimeCount 20,
        // yearDayCount 4 and weekdayCount 6 give 89 / 30 ≈ 2.97 per step. With all three counts at
        // 0, double division yields Infinity.
        owner.progressStep = (89.0D / (owner.anytimeCount + owner.yearDayCount + owner.weekdayCount));
        return super.onFinished(chain);
    }

    @Override
    public final boolean canRetry(TaskChain chain, int error)
    {
        owner.onError();
        return false;
    }
}
