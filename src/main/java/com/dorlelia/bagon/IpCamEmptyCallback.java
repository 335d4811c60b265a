/*
 * Task callback whose completion and error handlers are both empty, so the request's outcome
 * triggers no follow-up on the test IP camera screen.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class IpCamEmptyCallback extends Task {
    final TestIpCamActivity activity;

    IpCamEmptyCallback(final TestIpCamActivity activity, final TaskManager taskManager, final Object o) {
        super(taskManager, o);
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(final String s) {
    }
}
