/*
 * Handles the outcome of a hub connection started by ReconnectTask and acts on that task's
 * activity. On success it fetches scenes through the device's scene service and shows the
 * update-complete state, and on cancel it shows the re-authentication prompt. On error it shows an
 * update error, unless the message reports the coordinator as off or not alive.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class ConnectCallback extends Task {
    final ReconnectTask task;

    ConnectCallback(ReconnectTask task, TaskManager tm, Object target) {
        super(tm, target);
        this.task = task;
    }

    @Override
    public final void onComplete() {
        new StringBuilder().append(this.getClass().getSimpleName()).append(":open success!!");
        task.activity.device.getSceneService().fetchScenes(new Task(task.activity.serviceConnector, null));
        task.activity.showUpdateComplete();
    }

    @Override
    public final void onCancel() {
        new StringBuilder().append(this.getClass().getSimpleName()).append(":onAuthRequired");
        task.activity.showReauth();
    }

    @Override
    public final void onError(String message) {
        new StringBuilder().append(this.getClass().getSimpleName()).append(":onErrorOpen : ").append(message);

        if (!message.equals("Coordinator is not alive.") && !message.equals("coordinator state is off")) {
            task.activity.showUpdateError();
        } else {
            // Removing the callback first leaves only one pending hideOverlayTask, so each such
            // error restarts the 10-second delay.
            task.activity.handler.removeCallbacks(task.activity.hideOverlayTask);
            task.activity.handler.postDelayed(task.activity.hideOverlayTask, 10000);
        }
    }
}
