package com.dorlelia.bagon.portable;

import android.os.Handler;

import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.zwave.CountingHandler;

/**
 * Handles each successful exclusion progress report by telling any attached listener, then passing
 * CountingHandler's running count to reportProgress as EXCLUSION_PROGRESS.
 */
final class ExclusionProgressCallback extends CountingHandler {
    final InclusionController controller;

    ExclusionProgressCallback(InclusionController owner, Handler handler, String taskTag) {
        super(handler, taskTag);
        controller = owner;
    }

    @Override
    public final void onSuccess() {
        if (null != controller.listener) {
            // The listener is told first through onNodeExcluded.
            controller.listener.onNodeExcluded();
        }
        // The progress is reported whether or not a listener is attached.
        controller.reportProgress(MessageType.EXCLUSION_PROGRESS, this.getCount());
    }
}
