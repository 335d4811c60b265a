/*
 * Passes the result of a cloud delete-device request on to the caller's Callback. Success calls
 * onSuccess, and failure hands its status code to onError.
 */
package com.dorlelia.bagon.portable;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;
import com.dorlelia.haf.startup.Callback;

final class RemoveDeviceCallback extends JsonCommandRequest {
    final Callback callback;
    final DeviceCache cache;

    RemoveDeviceCallback(DeviceCache owner, Handler messageHandler, String taskId, Callback completeCallback) {
        super(messageHandler, taskId, null);
        cache = owner;
        callback = completeCallback;
    }

    @Override
    public final void onSuccess() {
        // completeCallback must be non-null, because both outcomes call it without a check.
        callback.onSuccess();
    }

    @Override
    public final void onFailure(int status) {
        callback.onError(status);
    }
}
