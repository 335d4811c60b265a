/*
 * Reloads the notifications screen's logs on every message it receives, whatever the message's
 * what value.
 */
package com.dorlelia.bagon;

import android.os.Handler;
import android.os.Message;

final class NotificationsHandler extends Handler {

    final NotificationsActivity activity;

    /**
     * Constructor.
     */
    NotificationsHandler(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // First-load state is cleared before loading from lastLogTime.
        NotificationsActivity.clearFirstLoad(this.activity);
        this.activity.loadLogsSince(this.activity.lastLogTime);

    }
}
