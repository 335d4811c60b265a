/*
 * An SRZ2100 wakeup step that runs fetchDeviceValues as a nested chain, using this step's callback
 * as that chain's client.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FetchDeviceValuesTask extends TaskStep {
    final SRZ2100 owner;

    FetchDeviceValuesTask(final SRZ2100 owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void execute(final TaskChain client, final Callback callback) {
        owner.fetchDeviceValues(callback);
    }
}
