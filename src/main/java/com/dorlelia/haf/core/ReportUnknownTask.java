/*
 * Response handler for the unknown-device POST that ZwaveDevice.reportUnknown sends. On success it
 * builds a text line from the owner's current node JSON, read through the package-private node
 * field. Errors are ignored.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;

final class ReportUnknownTask extends JsonCommandRequest {
    final ZwaveDevice owner;

    ReportUnknownTask(final ZwaveDevice owner, final Handler handler, final String name) {
        super(handler, name, null);
        // The owner is kept so that onSuccess can read the node's JSON at response time rather
        // than at send time.
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        final StringBuilder sb = new StringBuilder();
        sb.append("reported unknown device => ").append(this.owner.node.getNodeJson().toString());
    }

    @Override
    public final void onError(final int n) {
    }
}
