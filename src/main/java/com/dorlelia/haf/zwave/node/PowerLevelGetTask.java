/*
 * Reply handler for a mode query. It passes the queried value, a zero byte, the chain callback and
 * the step's frame to sendPowerLevel.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.query.ModeQuery;

final class PowerLevelGetTask extends ModeQuery {

    final PowerLevelGetStep owner;
    final Callback callback;

    PowerLevelGetTask(PowerLevelGetStep owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResponse() {
        // The step completes only through the callback given to sendPowerLevel.
        owner.owner.centralSceneCc.sendPowerLevel(getValue(), (byte) 0, callback, owner.command);
    }
}
