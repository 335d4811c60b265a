package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

/**
 * Poll current kWh readings.
 *
 */
final class KwhReadingStep extends TaskStep {
    
    KwhReadingStep(final MeterEndpointHandler arg, final String task) {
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
     * After the kWh reading the chain goes on to the watts only when the meter has a W scale.
     */
    @Override
    public final boolean onFinished(TaskChain context) {
        return owner.hasWatts;
    }

}
