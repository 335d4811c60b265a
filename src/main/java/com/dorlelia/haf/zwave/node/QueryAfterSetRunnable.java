/*
 * Runnable posted after a switch set succeeds; it reads the node's state again with fetch, using a
 * fresh callback on the set callback's handler.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;

final class QueryAfterSetRunnable implements Runnable
{
    final SwitchSetCallback owner;

    QueryAfterSetRunnable(SwitchSetCallback setCallback)
    {
        owner = setCallback;
    }

    @Override
    public final void run()
    {
        owner.owner.node.fetch(new Callback(owner.getHandler(), "query after set", null));
    }
}
