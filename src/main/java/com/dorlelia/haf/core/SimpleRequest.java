/*
 * Command request that forwards its outcome unchanged to the startup Callback held as its
 * argument: success calls finish and failure calls fail with the status code. It reads no response
 * data and treats no status as success.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;
import com.dorlelia.haf.startup.Callback;

final class SimpleRequest extends JsonCommandRequest {
    final DeviceManager owner;

    SimpleRequest(DeviceManager owner, Handler handler, String name,
            Object[] args) {
        super(handler, name, args);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        ((Callback) getArgument()).finish();
    }

    @Override
    public final void onFailure(int statusCode) {
        ((Callback) getArgument()).fail(statusCode);
    }
}
