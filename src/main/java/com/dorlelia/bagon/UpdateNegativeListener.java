/*
 * Negative button handler of the optional update dialog. Declining continues startup with
 * SplashActivity.checkUsbDevices, the same step taken when no update exists.
 */
package com.dorlelia.bagon;

import android.content.DialogInterface;

final class UpdateNegativeListener implements DialogInterface.OnClickListener {
    final UpdateCheckCallback callback;

    UpdateNegativeListener(final UpdateCheckCallback callback) {
        this.callback = callback;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        SplashActivity.checkUsbDevices(this.callback.activity);
    }
}
