/*
 * Follows a successful IP camera registration. It removes the coordinator from the cloud service's
 * widgets, then reconnects that same coordinator. IpCamCoordinatorCallback starts a new camera
 * search once the connection completes. Errors are ignored.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class IpCamRegisterCallback extends Task {
    final TestIpCamActivity activity;

    IpCamRegisterCallback(final TestIpCamActivity activity, final TaskManager taskManager, final Object o) {
        super(taskManager, o);
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        new StringBuilder("register success: ").append(this.activity.coordinator.getSerial());
        this.activity.cloudService.removeWidget(this.activity.coordinator);
        // The coordinator itself is passed as the tag to the connectCoordinator callback.
        this.activity.coordinator.connectCoordinator(new IpCamCoordinatorCallback(this, this.activity.serviceHandler, this.activity.coordinator), true);
    }

    @Override
    public final void onError(final String s) {
    }
}
