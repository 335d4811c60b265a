/*
 * Counting callback for inclusion progress. Each success reports the current count, then calls
 * stopMode, which cancels the mode timeout and stops the controller's inclusion task while mode is
 * INCLUSION.
 */
package com.dorlelia.haf.device;

import android.os.Handler;

import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.zwave.CountingHandler;

final class InclusionProgressTask extends CountingHandler {
    final Coordinator coordinator;

    InclusionProgressTask(Coordinator c, Handler handler, String name) {
        super(handler, name);
        this.coordinator = c;
    }

    @Override
    public final void onSuccess() {
        Coordinator c = this.coordinator;
        c.reportProgress(MessageType.INCLUSION_PROGRESS, getCount());
        c.stopMode();
    }
}
