/*
 * Runs when the exclusion task finishes. It puts the controller back in NORMAL mode, calls the
 * listener's onNormalMode or logs that no listener is attached, then calls notifyMode.
 */
package com.dorlelia.bagon.portable;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.device.CoordinatorMode;
import com.dorlelia.haf.startup.Callback;

final class ExclusionFinishCallback extends Callback {
    final InclusionController controller;

    ExclusionFinishCallback(InclusionController owner, Handler messageHandler, String taskId) {
        super(messageHandler, taskId, null);
        controller = owner;
    }

    @Override
    public final void onSuccess() {
        // The mode is set first, so the listener and notifyMode both already see NORMAL.
        controller.mode = CoordinatorMode.NORMAL;
        if (null != controller.listener) {
            controller.listener.onNormalMode();
        } else {
            Log.e(controller.logTag, "exclusion mode finished COW NULL");
        }
        controller.notifyMode();
    }
}
