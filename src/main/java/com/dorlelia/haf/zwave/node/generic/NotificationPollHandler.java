/*
 * Startup step that begins association setup on the notification when it reports itself queued,
 * and otherwise completes at once.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NotificationPollHandler extends TaskStep {
    final GenericNotification notification;

    NotificationPollHandler(GenericNotification notification, String name) {
        super(name);
        this.notification = notification;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // When the notification is queued, the callback goes to startAssociationSetup, which then
        // decides when the step completes.
        if (notification.isQueued()) {
            notification.startAssociationSetup(callback);
        } else {
            callback.finish();
        }
    }
}
