/*
 * Task callback for the test IP camera screen. On completion it starts the activity's camera
 * search; an error is ignored and the screen stays as it is.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class IpCamAuthCallback extends Task {
    final TestIpCamActivity activity;

    IpCamAuthCallback(final TestIpCamActivity activity, final TaskManager taskManager, final Object o) {
        super(taskManager, o);
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.searchIpCams();
    }

    @Override
    public final void onError(final String s) {
    }
}
