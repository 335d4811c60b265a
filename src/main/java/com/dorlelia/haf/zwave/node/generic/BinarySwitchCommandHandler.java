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
     * Runs whenever the node has its binary switch handler.
     */
    @Override
    public final boolean canRun(final TaskChain chain) {
        return owner.meterCommand != null;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        owner.meterCommand.requestBinarySwitchGet(callback);
    }
}
