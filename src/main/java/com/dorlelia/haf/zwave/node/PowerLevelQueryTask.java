/*
 * Reply handler for a byte-value query. It sends the power level together with the whole seconds
 * left until the owner's powerStartNanos.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.zwave.command2.Frame;
import com.dorlelia.haf.zwave.query.ByteValueQuery;

final class PowerLevelQueryTask extends ByteValueQuery {
    final ZwaveControllerNode owner;
    final Frame command;

    PowerLevelQueryTask(ZwaveControllerNode owner, Frame command) {
        this.owner = owner;
        this.command = command;
    }

    @Override
    public final void onResponse() {
        byte left = 0;
        // Example: a start 2.7e9 ns ahead gives 2, since division truncates. A start now or in the
        // past leaves 0.
        if (owner.powerStartNanos > System.nanoTime()) {
            left = (byte) ((owner.powerStartNanos - System.nanoTime()) / 1000000000L);
        }

        // new Handler() binds to the calling thread's Looper, so onResponse must run on a thread
        // that has one.
        owner.centralSceneCc.sendPowerLevel(getValue(),
                left,
                new PowerLevelQueryCallback(this, new Handler(), "get power level"),
                command);
    }
}
