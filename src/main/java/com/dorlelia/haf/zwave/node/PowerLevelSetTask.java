/*
 * Reply handler for a mode query that sends the power level with a zero second argument. Its own
 * callback runs on a new Handler.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.zwave.command2.Frame;
import com.dorlelia.haf.zwave.query.ModeQuery;

final class PowerLevelSetTask extends ModeQuery {

    final ZwaveControllerNode owner;
    final Frame command;

    PowerLevelSetTask(ZwaveControllerNode owner, Frame command) {
        this.owner = owner;
        this.command = command;
    }

    @Override
    public final void onResponse() {
        // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread.
        owner.centralSceneCc.sendPowerLevel(
                getValue(),
                (byte) 0,
                new PowerLevelSetCallback(this, new Handler(), "power level set"),
                command);
    }
}
