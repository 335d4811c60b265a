/*
 * Startup step that sends wake-up-no-more through the notification's wakeUp binding, or completes
 * at once when that binding is null.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NotificationForwardHandler extends TaskStep {
    final GenericNotification notification;

    NotificationForwardHandler(GenericNotification notification, String name) {
        super(name);
        this.notification = notification;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // The guard lets notifications without a wakeUp binding pass; NotificationQueryHandler
        // makes the same send without a guard.
        if (this.notification.wakeUp != null) {
            this.notification.wakeUp.sendWakeUpNoMore(callback);
        } else {
            callback.finish();
        }
    }
}
