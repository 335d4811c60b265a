/*
 * Task callback for the nest registration started by DeviceNestClickListener; it reaches the
 * activity through that listener.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class DeviceNestRegisterCallback extends Task {
    final DeviceNestClickListener listener;

    DeviceNestRegisterCallback(final DeviceNestClickListener listener, final TaskManager taskManager) {
        super(taskManager, null);
        this.listener = listener;
    }

    @Override
    protected final void onComplete() {
        String logTag = this.listener.activity.logTag;
    }

    @Override
    protected final void onError(final String s) {
        // On error it logs the message and hides the overlay the click showed; success leaves the
        // overlay as it is.
        Log.e(this.listener.activity.logTag, "register nest error : " + s);
        this.listener.activity.overlayLayout.setVisibility(View.GONE);
    }
}
