/*
 * Response handler for the progress GET sent by Coordinator.reportProgress; success needs no
 * action, so onSuccess is empty.
 */
package com.dorlelia.haf.device;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;

final class ReportProgressTask extends JsonCommandRequest {
    final Coordinator coordinator;

    ReportProgressTask(Coordinator c, Handler handler, String name) {
        super(handler, name, null);
        this.coordinator = c;
    }

    @Override
    public final void onSuccess() {
    }
}
