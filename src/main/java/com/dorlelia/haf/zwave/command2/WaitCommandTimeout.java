/*
 * Callback for one send of a WaitCommand: success schedules and then finishes the command, and any
 * failure code calls resume on it.
 */
package com.dorlelia.haf.zwave.command2;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class WaitCommandTimeout extends Callback {
    final WaitCommand owner;

    WaitCommandTimeout(WaitCommand waitCommand, Handler handler, String str) {
        super(handler, str, null);
        this.owner = waitCommand;
    }

    @Override
    public final void onSuccess() {
        this.owner.schedule();
        this.owner.finish();
    }

    @Override
    public final void onFailure(int i) {
        this.owner.resume();
    }
}
