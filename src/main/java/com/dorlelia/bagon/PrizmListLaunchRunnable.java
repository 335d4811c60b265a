/*
 * Opens TopActivity with action "prizmlist" and no animation. It does so only while the splash
 * activity is not finishing and usbChecked is false.
 */
package com.dorlelia.bagon;

import android.content.Intent;

final class PrizmListLaunchRunnable implements Runnable {
    final SplashActivity activity;

    PrizmListLaunchRunnable(final SplashActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (!this.activity.finishing && !this.activity.usbChecked) {
            // SplashActivity.setUsbChecked is called before the activity starts. If it sets
            // usbChecked, a later run is stopped by the check above.
            SplashActivity.setUsbChecked(this.activity);
            final String title = this.activity.title;
            final Intent intent = new Intent(this.activity.getApplication(), TopActivity.class);
            intent.putExtra("action", "prizmlist");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.activity.startActivity(intent);
        }
    }
}
