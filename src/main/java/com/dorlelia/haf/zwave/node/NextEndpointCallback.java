/*
 * Chains per-endpoint probes: each success moves to the next endpoint of the probed node until
 * groupCount is reached, then finishes the outer callback; any error is passed straight to it.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class NextEndpointCallback extends Callback {
    final NodeProbe node;
    final int endpoint;
    final Callback next;

    NextEndpointCallback(final NodeProbe node, final Handler handler, final String name, final int endpoint, final Callback next) {
        super(handler, name, null);
        this.node = node;
        this.endpoint = endpoint;
        this.next = next;
    }

    @Override
    public final void onSuccess() {
        // With groupCount 3, an endpoint of 3 stops here and finishes instead of probing endpoint
        // 4.
        if (this.endpoint + 1 <= this.node.groupCount) {
            // The outer callback travels down the chain unchanged and is completed only by the
            // last endpoint or by the first error.
            NodeProbe.probeEndpointAt(this.node, this.endpoint + 1, this.next);
        }
        else {
            this.next.finish();
        }
    }

    @Override
    public final void onError(int errorCode) {
        this.next.fail(errorCode);
    }
}
