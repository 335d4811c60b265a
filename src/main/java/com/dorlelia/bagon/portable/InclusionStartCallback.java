package com.dorlelia.bagon.portable;

import android.os.Handler;

import com.dorlelia.haf.device.CoordinatorMode;
import com.dorlelia.haf.startup.Callback;

/**
 * Runs when the coordinator confirms that inclusion has begun. It sets the controller to INCLUSION
 * mode, informs any attached listener, then calls notifyMode.
 */
final class InclusionStartCallback extends Callback {
    final InclusionController controller;

    InclusionStartCallback(InclusionController owner, Handler messageHandler, String taskId) {
        super(messageHandler, taskId, null);
        controller = owner;
    }

    @Override
    public final void onSuccess() {
        // The mode changes before any callback, so the listener and notifyMode both see INCLUSION.
        controller.mode = CoordinatorMode.INCLUSION;
        if (null != controller.listener) {
            // On inclusion start the listener receives onInclusionStarted.
            controller.listener.onInclusionStarted();
        }
        controller.notifyMode();
    }
}
