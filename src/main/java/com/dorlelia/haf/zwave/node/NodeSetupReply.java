package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

/**
 * Reply that finishes the wrapped callback as done on both success and failure, so a failed setup
 * never aborts the calling chain.
 */
final class NodeSetupReply extends Callback
{
    final UnknownNode node;
    final Callback callback;

    NodeSetupReply(UnknownNode node2, Handler handler, String name,
                   Callback next)
    {
        super(handler, name, null);
        node = node2;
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
