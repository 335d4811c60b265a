/*
 * Command request built with a null argument. Its success and failure handlers do nothing, so the
 * result of the call is discarded.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;

final class NoOpRequest extends JsonCommandRequest {
    final DeviceManager owner;

    NoOpRequest(DeviceManager owner, Handler h, String op) {
        super(h, op, null);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onFailure(int i) {
    }
}
