/*
 * Tracks one HubService's getCoordinator request started by
 * CloudServiceConnection.loadCoordinators; the service arrives as the task tag. Complete, cancel
 * and error all do the same work. Each removes the service from pendingTasks and, once the
 * collection is empty, removes message 100 and posts the timeout runnable after 1 s. So the splash
 * screen moves on when the last outstanding request answers, whatever its outcome.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class CoordinatorUpdateCallback extends Task {
    final CloudServiceConnection owner;

    CoordinatorUpdateCallback(final CloudServiceConnection owner, final TaskManager taskManager, final Object o) {
        super(taskManager, o);
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        final HubService hubService = (HubService)this.getTag();
        // The removal is guarded, so a service that is no longer in pendingTasks leaves the
        // collection unchanged.
        if (this.owner.activity.pendingTasks.contains(hubService)) {
            this.owner.activity.pendingTasks.remove(hubService);
        }
        final String title = this.owner.activity.title;
        new StringBuilder("updater onCoordinatorUpdated ").append(hubService.getSerial());
        // Example: with two widgets queued, the first callback leaves one entry and posts nothing.
        // The second empties the collection and posts the timeout runnable. Message 100 is removed
        // first so that SplashHandler does not post the runnable a second time.
        if (this.owner.activity.pendingTasks.isEmpty()) {
            this.owner.activity.handler.removeMessages(100);
            SplashActivity.ignoreEvent();
            this.owner.activity.handler.postDelayed(this.owner.activity.timeoutRunnable, 1000L);
        }
    }

    @Override
    public final void onCancel() {
        final HubService hubService = (HubService)this.getTag();
        if (this.owner.activity.pendingTasks.contains(hubService)) {
            this.owner.activity.pendingTasks.remove(hubService);
        }
        final String title = this.owner.activity.title;
        new StringBuilder("updatestate onAuthRequired ").append(hubService.getSerial());
        if (this.owner.activity.pendingTasks.isEmpty()) {
            this.owner.activity.handler.removeMessages(100);
            SplashActivity.ignoreEvent();
            this.owner.activity.handler.postDelayed(this.owner.activity.timeoutRunnable, 1000L);
        }
    }

    @Override
    public final void onError(final String s) {
        final HubService hubService = (HubService)this.getTag();
        if (this.owner.activity.pendingTasks.contains(hubService)) {
            this.owner.activity.pendingTasks.remove(hubService);
        }
        final String title = this.owner.activity.title;
        new StringBuilder("updater onErrorUpdateCoordinator ").append(hubService.getSerial()).append(" : ").append(s);
        if (this.owner.activity.pendingTasks.isEmpty()) {
            this.owner.activity.handler.removeMessages(100);
            SplashActivity.ignoreEvent();
            this.owner.activity.handler.postDelayed(this.owner.activity.timeoutRunnable, 1000L);
        }
    }
}
