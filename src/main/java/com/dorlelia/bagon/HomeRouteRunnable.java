/*
 * Sends the splash screen on to TopActivity for the default cloud device, unless the activity is
 * finishing; cloudDevice must already be set. The three cases are checked in order. An empty
 * nickname leads to a nickname step. An empty name or email, or a null location, leads to a name
 * and description step. Otherwise the home screen opens. The first two intents also carry
 * "to"="home", and every intent carries the device serial.
 */
package com.dorlelia.bagon;

import android.content.Intent;

final class HomeRouteRunnable
        implements Runnable
{
    final SplashActivity activity;

    HomeRouteRunnable(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.activity.finishing) {
            if (this.activity.cloudDevice.getNickname().isEmpty()) {
                final Intent intent = new Intent(this.activity, TopActivity.class);
                intent.putExtra("action", "nick_from_splash");
                intent.putExtra("to", "home");
                intent.putExtra("serial", this.activity.cloudDevice.getSerial());
                this.activity.startActivity(intent);
            }
            else if (this.activity.cloudDevice.getName().isEmpty() || this.activity.cloudDevice.getEmail().isEmpty() || this.activity.cloudDevice.getLocation() == null) {
                final Intent intent = new Intent(this.activity, TopActivity.class);
                intent.putExtra("action", "name_desc");
                intent.putExtra("to", "home");
                intent.putExtra("serial", this.activity.cloudDevice.getSerial());
                this.activity.startActivity(intent);
            }
            else {
                // Only the home case builds its intent on the application context and turns off
                // the transition animation with FLAG_ACTIVITY_NO_ANIMATION.
                final Intent intent = new Intent(this.activity.getApplication(), TopActivity.class);
                intent.putExtra("action", "home_from_splash");
                intent.putExtra("serial", this.activity.cloudDevice.getSerial());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                this.activity.startActivity(intent);
            }
        }
    }
}
