package com.dorlelia.bagon.portable;

import android.os.Handler;

import com.dorlelia.haf.device.CoordinatorMode;
import com.dorlelia.haf.startup.Callback;

/**
 * Runs when the coordinator confirms that exclusion has started. It switches the controller to
 * EXCLUSION mode, informs any attached listener, then calls notifyMode.
 */
final class ExclusionStartCallback extends Callback {
    final InclusionController controller;

    ExclusionStartCallback(InclusionController owner, Handler messageHandler, String taskId) {
        super(messageHandler, taskId, null);
        controller = owner;
    }

    @Override
    public final void onSuccess() {
        // The mode is set before the listener runs, so the listener already sees EXCLUSION.
        controller.mode = CoordinatorMode.EXCLUSION;
        if (null != controller.listener) {
            // On exclusion start the listener receives onExclusionStarted.
            controller.listener.onExclusionStarted();
        }
        controller.notifyMode();
    }
}
