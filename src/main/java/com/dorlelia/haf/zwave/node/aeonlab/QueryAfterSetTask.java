/*
 * Runnable posted by SwitchSetCallback: when run, it calls fetch on the illuminator, which it
 * reaches through its owner's owner.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;

final class QueryAfterSetTask implements Runnable
{
    final SwitchSetCallback owner;
    
    QueryAfterSetTask(final SwitchSetCallback theOwner)
    {
        owner = theOwner;
    }

    @Override public final void run()
    {
        // The new Callback reuses the owner's handler; a null owner field would throw here.
        owner.owner.illuminator.fetch(
                new Callback(owner.getHandler(), "query after set", null));
    }
}
