/*
 * Startup step that sends wake-up-no-more through the notification's wakeUp binding and leaves
 * completion to that send.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NotificationQueryHandler extends TaskStep {
    final GenericNotification notification;

    NotificationQueryHandler(GenericNotification notification, String name) {
        super(name);
        this.notification = notification;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // wakeUp is read without a null check, so it must be non-null whenever this step runs.
        notification.wakeUp.sendWakeUpNoMore(callback);
    }
}
