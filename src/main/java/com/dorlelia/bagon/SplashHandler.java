/*
 * Handler for the splash activity's delayed messages. Messages 100 and 101 both post the timeout
 * runnable after 1 s; other codes are ignored.
 */
package com.dorlelia.bagon;

import android.os.Handler;
import android.os.Message;

final class SplashHandler
        extends Handler
{
    final SplashActivity activity;

    SplashHandler(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            // scheduleLoad and CoordinatorUpdateCallback remove message 100 before they move on,
            // so it acts only if neither has run first.
            case 100: {
                final String title = this.activity.title;
                SplashActivity.ignoreEvent();
                this.activity.handler.postDelayed(this.activity.timeoutRunnable, 1000L);
                break;
            }
            // Sent with a 100 ms delay by onServiceConnected when the service has no widgets.
            case 101: {
                SplashActivity.ignoreEvent();
                this.activity.handler.postDelayed(this.activity.timeoutRunnable, 1000L);
                break;
            }
        }
    }
}
