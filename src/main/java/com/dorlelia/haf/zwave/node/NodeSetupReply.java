/*
 * Callback that finishes the wrapped next callback on success and on failure alike. A failed
 * operation therefore still lets the caller's flow continue, and the error code is discarded.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class NodeSetupReply extends Callback
{
    final UnknownNode node;
    final Callback callback;

    NodeSetupReply(UnknownNode unknownNode, Handler handler, String name,
                   Callback next)
    {
        super(handler, name, null);
        node = unknownNode;
        callback = next;
    }

    @Override
    public final void onSuccess()
    {
        callback.finish();
    }

    @Override
    public final void onFailure(int error)
    {
        callback.finish();
    }
}
