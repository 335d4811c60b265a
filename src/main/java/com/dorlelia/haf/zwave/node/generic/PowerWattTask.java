/*
 * Last meter step of the MeterSwitchEndpointHandler query chain: it asks the meter for a reading
 * in watts and hands it the chain callback. PowerKwhTask lets the chain reach this step only when
 * hasWatts is set.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

final class PowerWattTask extends TaskStep {

    final MeterSwitchEndpointHandler owner;

    PowerWattTask(MeterSwitchEndpointHandler outer, String name) {
        super(name);
        owner = outer;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        owner.meter.requestSensorScaled(MeterUnit.W, callback);
    }
}
