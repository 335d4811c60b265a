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
     * After the switch state the chain goes on to the meter readings only on a node with a meter.
     */
    @Override
    public final boolean onFinished(final TaskChain chain) {
        return owner.powerCommand != null;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        owner.meterCommand.requestBinarySwitchGet(callback);
    }
}
