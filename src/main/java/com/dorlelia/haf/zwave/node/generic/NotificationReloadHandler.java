/*
 * The step's callback goes to refreshBattery, which decides when the step completes; its body
 * matches NotificationRefreshHandler.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Task step that reloads the battery level through the notification's refreshBattery.
 */
final class NotificationReloadHandler extends TaskStep {
    final GenericNotification notification;

    NotificationReloadHandler(GenericNotification notification, String name) {
        super(name);
        this.notification = notification;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        this.notification.refreshBattery(callback);
    }
}
