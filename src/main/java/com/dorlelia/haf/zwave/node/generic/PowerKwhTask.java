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
     * After the kWh reading the chain goes on to the watts only when the meter has a W scale.
     */
    @Override
    public final boolean onFinished(TaskChain chain) {
        return owner.hasWatts;
    }
}
