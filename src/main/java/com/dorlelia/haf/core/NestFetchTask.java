/*
 * Completion callback for NestDevice registration. On either outcome it first enables the device's
 * reporting. It then forwards the result to the registration Callback held as its argument,
 * calling finish on success and fail with the unchanged error code on error.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class NestFetchTask extends Callback {
    final NestDevice device;

    NestFetchTask(final NestDevice device, final Handler handler, final String name, final
            Object[] array) {
        super(handler, name, array);
        this.device = device;
    }

    @Override
    public final void onSuccess() {
        // Enabling reporting first means the device already sends state when the registration
        // callback is finished.
        this.device.enableReporting();
        ((Callback) this.getArgument()).finish();
    }

    @Override
    public final void onError(final int n) {
        this.device.enableReporting();
        ((Callback) this.getArgument()).fail(n);
    }
}
