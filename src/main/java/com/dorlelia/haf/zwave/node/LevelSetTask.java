package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.query.ModeQuery;

/**
 * Reply handler for a mode query. On response it calls sendPowerLevel with the queried value, the
 * step's value, the chain callback and the step's frame.
 */
final class LevelSetTask extends ModeQuery {

    final LevelSetStep owner;
    final Callback callback;

    LevelSetTask(LevelSetStep owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResponse() {
        // Completion of the chain step is left to sendPowerLevel via the passed callback.
        owner.owner.centralSceneCc.sendPowerLevel(
                getValue(), owner.value, callback, owner.command);
    }
}
