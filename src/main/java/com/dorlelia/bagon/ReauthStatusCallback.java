/*
 * On completion it shows the cancel button only when the remote device is not connected. It never
 * hides the button, and onError is left to whatever Task defines.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class ReauthStatusCallback extends Task {
    final ReauthActivity activity;

    ReauthStatusCallback(final ReauthActivity activity, final TaskManager taskManager) {
        super(taskManager, null);
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        if (!this.activity.remoteDevice.isConnected()) {
            this.activity.cancelButton.setVisibility(View.VISIBLE);
        }
    }
}
