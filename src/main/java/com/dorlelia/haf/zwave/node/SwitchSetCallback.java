/*
 * Callback for a switch level set: on success it posts a QueryAfterSetRunnable 3000 ms later on
 * its handler to read the resulting state; a missing handler skips that follow-up.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class SwitchSetCallback extends Callback
{
    final SwitchLevelListener owner;
    SwitchSetCallback(SwitchLevelListener listener, Handler handler, String name)
    {
        super(handler, name, null);
        owner = listener;
    }

    @Override
    public final void onSuccess()
    {
        if (getHandler() != null) {
            getHandler().postDelayed(new QueryAfterSetRunnable(this), 3000);
        }
    }
}
