package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

/**
 * Requests a kWh reading; runs only when hasWatts is set.
 */
final class PowerKwhTask extends TaskStep {

    final MeterSwitchEndpointHandler owner;

    PowerKwhTask(MeterSwitchEndpointHandler outer, String name) {
        super(name);
        owner = outer;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        owner.meter.requestSensorScaled(MeterUnit.KWh, callback);
    }

    /**
     * This checks hasWatts, not kWh support, so the kWh request is skipped on meters without
     * watts.
     */
    @Override
    public final boolean canRun(TaskChain chain) {
        return owner.hasWatts;
    }
}
