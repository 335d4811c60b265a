/*
 * Click listener that opens the passcode reset only when isWifiConnected reports a connection;
 * otherwise it shows a notice popup.
 */
package com.dorlelia.bagon;

import android.view.View;

final class ReauthToggleClickListener implements View.OnClickListener {
    final ReauthActivity activity;

    ReauthToggleClickListener(ReauthActivity reauthactivity) {
        activity = reauthactivity;
    }

    public final void onClick(View view) {
        if (!ReauthActivity.isWifiConnected(activity))
            ReauthActivity.showNoticePopup(activity);
        else
            ReauthActivity.openResetPasscode(activity);
    }
}
