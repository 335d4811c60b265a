/*
 * Command request that passes its outcome to the startup Callback held as its argument. On success
 * with response data, the owner loads devices from the JSON and then the callback finishes; with
 * no data the callback fails with code 104.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;
import com.dorlelia.haf.startup.Callback;

import org.json.JSONObject;

final class JsonRequest extends JsonCommandRequest {
    final DeviceManager owner;

    JsonRequest(DeviceManager owner, Handler handler, String name,
            Object[] args) {
        super(handler, name, args);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        JSONObject data = getData();
        Callback cb = (Callback) getArgument();

        if (data == null) {
            cb.fail(104);
        } else {
            owner.loadDevices(data);
            cb.finish();
        }
    }

    @Override
    public final void onFailure(int statusCode) {
        Callback cb = (Callback) getArgument();
        // A 404 finishes the callback without loading any devices; every other status goes to
        // fail.
        if (getStatusCode() == 404) {
            cb.finish();  // A 404 counts as success.
        } else {
            cb.fail(statusCode);
        }
    }
}
