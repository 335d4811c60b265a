/*
 * Startup step that asks the notification's wakeUp binding for its wake-up intervals, or completes
 * the step at once.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NotificationMultiEndpointHandler extends TaskStep {
    final GenericNotification notification;

    NotificationMultiEndpointHandler(GenericNotification notification, String name) {
        super(name);
        this.notification = notification;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // The request needs a wakeUp binding and wakeValue or wakeSize above 1: wakeSize 3 with
        // wakeValue 1 sends it, while both at 1 calls finish().
        if (this.notification.wakeUp != null
            && (notification.wakeValue > 1 || notification.wakeSize > 1)) {
            this.notification.wakeUp.requestWakeUpIntervals(callback);
        } else {
            callback.finish();
        }
    }
}
