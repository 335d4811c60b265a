/*
 * Callback that SwitchLevelSetter passes to the illuminator's powerMeter.setLevel. When the call
 * succeeds, it posts a QueryAfterSetTask to its handler so that the illuminator's fetch runs
 * later.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class SwitchSetCallback extends Callback
{
    /**
     * The setter that made this callback; QueryAfterSetTask reads its illuminator.
     */
    final SwitchLevelSetter owner;

    SwitchSetCallback(final SwitchLevelSetter theOwner, final Handler theHandler
    , final String theModName)
    {
        super(theHandler, theModName, null);

        owner = theOwner;
    }
    
    // Queries the illuminator again five seconds after the level was set.
    @Override public final void onSuccess()
    {
        // Without a handler nothing is posted, so no later fetch takes place.
        if (null != getHandler())
        {
            getHandler().postDelayed(new QueryAfterSetTask(this), 5000);
        }
    }
}
