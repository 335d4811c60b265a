/*
 * Counting callback for exclusion progress. Each success passes the callback's current count to
 * Coordinator.reportProgress as exclusion progress; mode and timeout are left untouched.
 */
package com.dorlelia.haf.device;

import android.os.Handler;

import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.zwave.CountingHandler;

final class ExclusionProgressTask extends CountingHandler {
    final Coordinator coordinator;

    ExclusionProgressTask(Coordinator c, Handler handler, String name) {
        super(handler, name);
        this.coordinator = c;
    }

    @Override
    public final void onSuccess() {
        Coordinator c = this.coordinator;
        c.reportProgress(MessageType.EXCLUSION_PROGRESS, getCount());
    }
}
