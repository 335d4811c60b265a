/*
 * Handles messages for the reauthentication screen: message code 100 shows the auth error and
 * resets the activity's busy flag.
 */
package com.dorlelia.bagon;

import android.os.Handler;
import android.os.Message;

final class ReauthHandler extends Handler {

    final ReauthActivity activity;

    /**
     * Constructor.
     */
    ReauthHandler(ReauthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                ReauthActivity.showAuthError(activity);
                // busy is reset only after the error is shown. Any other code leaves it unchanged.
                activity.busy = false;
                break;

            default:
                break;
        }
    }
}
