/*
 * Response handler for the PUT request that ZwaveDevice.reportAssociation sends. It keeps the
 * owning device and the association object that was reported. Success only builds a log-style
 * string from that object, and errors are ignored.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;

import org.json.JSONObject;

final class ReportAssociationTask extends JsonCommandRequest {
    final ZwaveDevice owner;
    final JSONObject association;

    ReportAssociationTask(final ZwaveDevice owner, final Handler handler, final String name, final
            JSONObject jsonObject) {
        // No argument array is passed, since everything this task needs is in its own fields.
        super(handler, name, null);
        this.owner = owner;
        // Holds the bare association object, not the wrapped {"device":{"assoc":...}} request
        // body.
        this.association = jsonObject;
    }

    @Override
    public final void onSuccess() {
        final StringBuilder sb = new StringBuilder();
        sb.append("reported => ").append(this.association.toString());
    }

    @Override
    public final void onError(final int n) {
    }
}
