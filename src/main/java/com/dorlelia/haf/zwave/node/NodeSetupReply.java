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

    NodeSetupReply(UnknownNode node2, Handler paramHandler, String paramString,
                   Callback paramCallback)
    {
        super(paramHandler, paramString, null);
        node = node2;
        callback = paramCallback;
    }

    @Override
    public final void onSuccess()
    {
        callback.finish();
    }

    @Override
    public final void onFailure(int paramInt)
    {
        callback.finish();
    }
}
