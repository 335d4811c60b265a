/*
 * Runnable that getUserCode posts with a one-second delay to request one slot. It carries the
 * slot, the progress at that point and the sync callback, so UserCodeGetCallback can continue with
 * the next slot.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class UserCodeGetRunnable implements Runnable
{
    final UserCodeDevice owner;
    final int index;
    final double base;
    final Callback callback;

    UserCodeGetRunnable(UserCodeDevice device, int slot, double progress, Callback next)
    {
        owner = device;
        index = slot;
        base = progress;
        callback = next;
    }

    @Override
    public final void run()
    {
        owner.userCodeClient.requestUserCode(index, new UserCodeGetCallback(this, new Handler(), "userCode get"));
    }
}
