/*
 * Startup step that writes the notification's interval as the wake-up interval through its wakeUp
 * binding, or completes at once when there is no binding.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NotificationEventHandler extends TaskStep {
    final GenericNotification notification;

    NotificationEventHandler(GenericNotification notification, String name) {
        super(name);
        this.notification = notification;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        if (this.notification.wakeUp != null) {
            // interval is read when the step executes, so it must already be set by then, and
            // completion is left to the set request's callback.
            notification.wakeUp.setWakeUpInterval(notification.interval, callback);
        } else {
            callback.finish();
        }
    }
}
