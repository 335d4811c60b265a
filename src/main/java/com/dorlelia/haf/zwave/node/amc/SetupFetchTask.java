/*
 * An SRZ2100 setup step that runs fetchDeviceValues as a nested chain with this step's callback,
 * after the wake interval is set and read back.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetupFetchTask extends TaskStep {
    final SRZ2100 owner;

    SetupFetchTask(final SRZ2100 owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void execute(final TaskChain client, final Callback callback) {
        owner.fetchDeviceValues(callback);
    }
}
