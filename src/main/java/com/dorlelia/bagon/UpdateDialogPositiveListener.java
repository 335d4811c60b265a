/*
 * Positive button handler of the optional update dialog. Like the forced dialog's OK, it only
 * calls SplashActivity.openMarketPage and never reaches checkUsbDevices.
 */
package com.dorlelia.bagon;

import android.content.DialogInterface;

final class UpdateDialogPositiveListener implements DialogInterface.OnClickListener {
	final UpdateCheckCallback callback;

    UpdateDialogPositiveListener(final UpdateCheckCallback callback) {
        this.callback = callback;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        SplashActivity.openMarketPage(this.callback.activity);
    }
}
