package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

/**
 * Walks endpoints one by one: each completion probes the next endpoint until groupCount is
 * reached, then finishes.
 */
final class RetryCallback2 extends Callback {
    final NodeProbe node;
    final int retryCount;
    final Callback next;

    RetryCallback2(final NodeProbe node, final Handler handler, final String name, final int retryCount, final Callback next) {
        super(handler, name, null);
        this.node = node;
        this.retryCount = retryCount;
        this.next = next;
    }

    @Override
    public final void onSuccess() {
        // With groupCount 3, a retryCount of 3 stops here and finishes instead of probing endpoint
        // 4.
        if (this.retryCount + 1 <= this.node.groupCount) {
            NodeProbe.probeEndpointAt(this.node, this.retryCount + 1, this.next);
        }
        else {
            this.next.finish();
        }
    }

    @Override
    public final void onError(int errorCode) {
        // Errors stop the walk; later endpoints are not probed.
        this.next.fail(errorCode);
    }
}
