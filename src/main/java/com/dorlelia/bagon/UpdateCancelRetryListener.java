/*
 * Cancel listener for the optional update dialog. Dismissing it continues startup through
 * SplashActivity.checkUsbDevices, the same as declining the update.
 */
package com.dorlelia.bagon;

import android.content.DialogInterface;

final class UpdateCancelRetryListener implements DialogInterface.OnCancelListener {
    final UpdateCheckCallback callback;

    UpdateCancelRetryListener(final UpdateCheckCallback callback) {
        this.callback = callback;
    }

    public final void onCancel(final DialogInterface dialogInterface) {
        SplashActivity.checkUsbDevices(this.callback.activity);
    }
}
