package com.dorlelia.bagon.portable;

import android.os.Handler;

import com.dorlelia.haf.device.CoordinatorMode;
import com.dorlelia.haf.startup.Callback;

/**
 * Runs when the inclusion task finishes. It returns the controller to NORMAL mode, tells any
 * listener through onNormalMode, and calls notifyMode last.
 */
final class InclusionFinishCallback extends Callback {
    final InclusionController controller;

    InclusionFinishCallback(InclusionController owner, Handler messageHandler, String taskId) {
        super(messageHandler, taskId, null);
        controller = owner;
    }

    @Override
    public final void onSuccess() {
        // Unlike the exclusion finish path, this path writes no log when no listener is attached.
        controller.mode = CoordinatorMode.NORMAL;
        if (null != controller.listener) {
            // Inclusion and exclusion both finish through onNormalMode.
            controller.listener.onNormalMode();
        }
        controller.notifyMode();
    }
}
