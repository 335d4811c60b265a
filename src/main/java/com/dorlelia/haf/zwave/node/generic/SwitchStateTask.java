package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Requests Binary Switch state; runs only when a meter object exists.
 */
final class SwitchStateTask extends TaskStep {

    final MeterSwitchEndpointHandler owner;

    SwitchStateTask(MeterSwitchEndpointHandler outer, String name) {
        super(name);
        owner = outer;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        owner.binarySwitch.requestBinarySwitchGet(callback);
    }

    /**
     * After the switch state the chain goes on to the meter readings only when there is a meter.
     */
    @Override
    public final boolean onFinished(TaskChain chain) {
        return owner.meter != null;
    }
}
