/*
 * Resets the remote device, refreshes the cloud service, clears busy and returns to TopActivity
 * with action "reauth". SINGLE_TOP together with CLEAR_TOP reuses a TopActivity already in the
 * task and finishes the activities above it, instead of stacking a new instance.
 */
package com.dorlelia.bagon;

import android.content.Intent;

final class ReauthLaunchRunnable implements Runnable {
    final ReauthActivity activity;

    ReauthLaunchRunnable(final ReauthActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.remoteDevice.reset();
        this.activity.cloudService.refresh();
        final Intent intent = new Intent(this.activity.getApplicationContext(), TopActivity.class);
        intent.putExtra("action", "reauth");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.busy = false;
        this.activity.startActivity(intent);
    }
}
