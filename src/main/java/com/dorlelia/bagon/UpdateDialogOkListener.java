/*
 * Positive button handler of the forced-update dialog. It only opens the market page through
 * SplashActivity.openMarketPage and does not continue startup.
 */
package com.dorlelia.bagon;

import android.content.DialogInterface;

final class UpdateDialogOkListener implements DialogInterface.OnClickListener {
    final UpdateCheckCallback callback;

    UpdateDialogOkListener(final UpdateCheckCallback callback) {
        this.callback = callback;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        SplashActivity.openMarketPage(this.callback.activity);
    }
}
