package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

/**
 * Poll current kWh readings.
 *
 */
final class ItemClickHandler2 extends TaskStep {
    
    ItemClickHandler2(final MeterEndpointHandler arg, final String task) {
        super(task);
        this.owner = arg;
    }

    private final MeterEndpointHandler owner;
    @Override
    public final void execute(TaskChain context, Callback callback) {
        // Asks the meter for a report in kWh; the chain's callback completes the step when the
        // request finishes.
        owner.meter.requestSensorScaled(MeterUnit.KWh, callback);
    }
    
    /**
     * This step takes part only when owner.hasWatts is set; otherwise the chain skips the kWh
     * poll.
     */
    @Override
    public final boolean canRun(TaskChain context) {
        return owner.hasWatts;
    }

}
