package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

import java.util.LinkedList;

/**
 * On success, args 0 and 1 continue the walk with requestNextSecureVersion. On failure, the error
 * goes to the Callback stored as the tag.
 */
final class NodeListCallback extends Callback {
    final NodeProbe owner;

    NodeListCallback(final NodeProbe node, Handler handler, String logName, Object[] refs) {
        super(handler, logName, refs);
        this.owner = node;
    }

    @Override
    public void onSuccess() {
        Callback callback = (Callback) getArg(0);
        LinkedList groups = (LinkedList) getArg(1);
        NodeProbe.requestNextSecureVersion(owner, groups, callback);
    }

    @Override
    public void onFailure(int i) {
        Callback callback = (Callback) getArg(0);
        callback.fail(i);
    }
}
