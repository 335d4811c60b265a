/*
 * Cancel listener for the forced-update dialog. Dismissing it, for example with the back button,
 * finishes the splash activity instead of going on with startup.
 */
package com.dorlelia.bagon;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnCancelListener {
    final UpdateCheckCallback callback;

    UpdateCancelListener(final UpdateCheckCallback callback) {
        this.callback = callback;
    }

    public final void onCancel(final DialogInterface dialogInterface) {
        this.callback.activity.finish();
    }
}
