/*
 * continuation callback of MultiSwitchNode's sequential fetch, whose argument array holds the
 * caller's callback first and the shrinking list of switches still to query second.
 */
package com.dorlelia.haf.zwave.node.frostdale;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

import java.util.ArrayList;

final class FetchSwitchRequest extends Callback {
    final MultiSwitchNode node;

    FetchSwitchRequest(MultiSwitchNode node, Handler handler, String name, Object[] args) {
        super(handler, name, args);
        this.node = node;
    }

    @Override
    public final void onSuccess() {
        // on success the same parent and the list, already shortened by one, go back to
        // fetchSwitchesInOrder, which queries the next switch or finally the temperature.
        Callback parent = (Callback)this.getArgument();
        ArrayList pending = (ArrayList)this.getArg(1);
        this.node.fetchSwitchesInOrder(pending, parent);
    }

    /**
     * a failure goes straight to the parent with the same error, so the remaining switches and the
     * temperature are not queried.
     */
    @Override
    public final void onFailure(int error) {
        ((Callback)this.getArgument()).fail(error);
    }
}
