/*
 * Callback for one slot read. Success and failure both continue getUserCode with the next slot and
 * the progress advanced by progressStep, so the error code is dropped and reading goes on.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class UserCodeGetCallback extends Callback
{
    final UserCodeGetRunnable owner;

    UserCodeGetCallback(UserCodeGetRunnable runnable, Handler handler, String name)
    {
        super(handler, name, null);
        owner = runnable;
    }

    @Override
    public final void onSuccess()
    {
        owner.owner.getUserCode(owner.index + 1, owner.base + owner.owner.progressStep, owner.callback);
    }

    @Override
    public final void onFailure(int error)
    {
        owner.owner.getUserCode(owner.index + 1, owner.base + owner.owner.progressStep, owner.callback);
    }
}
