package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BinarySwitchCommandHandler extends TaskStep {

    final GenericBinarySwitch owner;

    BinarySwitchCommandHandler(GenericBinarySwitch parent, String name) {
        super(name);
        owner = parent;
    }

    /**
     * Guards on powerCommand, yet run uses meterCommand, so meterCommand must be non-null whenever
     * powerCommand is set.
     */
    @Override
    public final boolean shouldRun(final TaskChain chain) {
        return owner.powerCommand != null;
    }

    @Override
    public final void run(final TaskChain chain, final Callback callback) {
        owner.meterCommand.get(callback);
    }
}
