/*
 * Handles the reauthentication request. On success it asks the remote device for its coordinator
 * through ReauthRetryCallback. On cancel it shows the auth-failed state, and on error the
 * unavailable state.
 */
package com.dorlelia.bagon;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class ReauthCallback extends Task {
    final ReauthActivity activity;
    /**
     * Set by onCancel so that a later onError on this task does not replace the auth-failed
     * display.
     */
    private boolean authRequired;

    ReauthCallback(final ReauthActivity activity, final TaskManager taskManager, final Object o) {
        super(taskManager, o);
        this.authRequired = false;
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.remoteDevice.getCoordinator(new ReauthRetryCallback(this, this.activity.requestHelper));
    }

    @Override
    public final void onCancel() {
        Log.e("ReauthActivity", "onAuthRequired");
        ReauthActivity.showAuthFailed(this.activity);
        this.authRequired = true;
    }

    @Override
    public final void onError(final String s) {
        Log.e("ReauthActivity", "onReauthError // " + s);
        // Skipped once auth has failed or the activity already has an error. Otherwise it removes
        // pending message 100, shows the unavailable state and clears busy.
        if (!this.authRequired && !this.activity.hasError) {
            this.activity.handler.removeMessages(100);
            ReauthActivity.showUnavailable(this.activity);
            this.activity.busy = false;
        }
    }
}
