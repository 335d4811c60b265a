package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

import java.util.LinkedList;

/**
 * On success, the callback and list are taken from args 0 and 1 and continued with requestNextVersion.
 * On failure, the tag is cast to Callback and failed.
 */
final class GroupListCallback extends Callback {
    final NodeProbe owner;

    GroupListCallback(final NodeProbe node, Handler handler, String logName, Object[] refs) {
        super(handler, logName, refs);
        this.owner = node;
    }

    @Override
    public void onSuccess() {
        Callback callback = (Callback) getArg(0);
        LinkedList list = (LinkedList) getArg(1);
        NodeProbe.requestNextVersion(owner, list, callback);
    }

    @Override
    public void onFailure(int i) {
        Callback callback = (Callback) getArg(0);
        callback.fail(i);
    }
}
