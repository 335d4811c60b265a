/*
 * Task step that requests a meter reading scaled in watts from the owner's meter, handing over the
 * step's callback so the reply can complete the step.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

/**
 * Poll current wattage readings.
 *
 */
final class ItemPollHandler extends TaskStep {
    
    ItemPollHandler(final MeterEndpointHandler arg, final String task) {
        super(task);
        this.owner = arg;
    }

    private final MeterEndpointHandler owner;

    @Override
    public final void execute(TaskChain context, Callback callback) {
        owner.meter.requestSensorScaled(MeterUnit.W, callback);
    }
}
