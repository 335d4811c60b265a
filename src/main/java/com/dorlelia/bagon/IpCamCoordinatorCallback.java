/*
 * Completion callback for the coordinator connection opened by IpCamRegisterCallback. It reaches
 * the activity through that callback and searches for IP cameras again; errors do nothing.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class IpCamCoordinatorCallback extends Task {
    final IpCamRegisterCallback callback;

    IpCamCoordinatorCallback(final IpCamRegisterCallback callback, final TaskManager taskManager, final Object o) {
        super(taskManager, o);
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        this.callback.activity.searchIpCams();
    }

    @Override
    public final void onError(final String s) {
    }
}
