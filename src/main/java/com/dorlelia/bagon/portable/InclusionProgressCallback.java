package com.dorlelia.bagon.portable;

import android.os.Handler;

import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.zwave.CountingHandler;

/**
 * On each successful progress report it notifies any attached listener, then sends
 * CountingHandler's running count to reportProgress tagged INCLUSION_PROGRESS.
 */
final class InclusionProgressCallback extends CountingHandler {
    final InclusionController controller;

    InclusionProgressCallback(InclusionController owner, Handler handler, String taskTag) {
        super(handler, taskTag);
        controller = owner;
    }

    @Override
    public final void onSuccess() {
        if (null != controller.listener) {
            // The listener is told first through onInclusionProgress.
            controller.listener.onInclusionProgress();
        }
        // The count is reported even when no listener is attached.
        controller.reportProgress(MessageType.INCLUSION_PROGRESS, this.getCount());
    }
}
