/*
 * Callback for one send of a WaitReport. A successful send only schedules the request, since the
 * matching report finishes it. Failure code 107 schedules and aborts it, and other codes resume
 * it.
 */
package com.dorlelia.haf.zwave.command2;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class WaitReportTimeout extends Callback {
    final WaitReport owner;

    WaitReportTimeout(WaitReport waitReport, Handler handler, String str) {
        super(handler, str, null);
        this.owner = waitReport;
    }

    @Override
    public final void onSuccess() {
        this.owner.schedule();
    }

    @Override
    public final void onFailure(int i) {
        if (i == 107) {
            this.owner.schedule();
            this.owner.abort();
            return;
        }
        this.owner.resume();
    }
}
