/*
 * Keeps a walk over sensor types moving. Whether the current request succeeds or fails, control
 * goes back to NodeProbe.requestNextSensorScale with the same list and the same final callback.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

import java.util.LinkedList;

final class CallbackWrapper extends Callback {
    final NodeProbe owner;
    final LinkedList list;
    final Callback callback;

    CallbackWrapper(final NodeProbe node, Handler handler, String log, LinkedList commands, Callback owner) {
        super(handler, log, null);
        this.owner = node;
        this.list = commands;
        this.callback = owner;
    }

    @Override
    public void onSuccess() {
        NodeProbe.requestNextSensorScale(owner, list, callback);
    }

    @Override
    public void onFailure(int i) {
        // The failure code is dropped here, so one failed scale request does not end the walk.
        NodeProbe.requestNextSensorScale(owner, list, callback);
    }
}
