/*
 * Starts reauthentication only when a remote device exists and the button is enabled. It marks the
 * activity busy, arms message 100, shows progress and sends the request.
 */
package com.dorlelia.bagon;

import android.view.View;

final class ReauthStartClickListener implements View.OnClickListener {
    final ReauthActivity activity;

    ReauthStartClickListener(ReauthActivity reauthactivity) {
        activity = reauthactivity;
    }

    public final void onClick(View view) {
        if (activity.remoteDevice != null && activity.buttonEnabled) {
            activity.busy = true;
            // 20000 ms is 20 s. ReauthCallback.onError removes this message when it shows the
            // unavailable state.
            activity.handler.sendEmptyMessageDelayed(100, 20000L);
            ReauthActivity.showProgress(activity);
            ReauthActivity.requestReauth(activity);
        }
    }
}
