/*
 * Ends the NodeScanTask after the stop query: both a response and a failure call schedule and then
 * finish on the task.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.zwave.request.ServiceRequest;

final class NodeScanRetryCallback extends ServiceRequest {
    final NodeScanTask owner;

    NodeScanRetryCallback(NodeScanTask owner, Object obj) {
        super(obj);
        this.owner = owner;
    }

    @Override
    public final void onResponse() {
        this.owner.schedule();
        this.owner.finish();
    }

    @Override
    public final void onFail() {
        this.owner.schedule();
        this.owner.finish();
    }
}
