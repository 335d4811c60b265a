/*
 * Finishes the reauth activity through finishWithSuccess after the coordinator request. It does
 * this on completion and on error alike, so a failed follow-up fetch does not keep the user on the
 * screen.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class ReauthRetryCallback extends Task {
    final ReauthCallback callback;

    ReauthRetryCallback(final ReauthCallback callback, final TaskManager taskManager) {
        super(taskManager, null);
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        ReauthActivity.finishWithSuccess(this.callback.activity);
    }

    @Override
    public final void onError(final String s) {
        ReauthActivity.finishWithSuccess(this.callback.activity);
    }
}
