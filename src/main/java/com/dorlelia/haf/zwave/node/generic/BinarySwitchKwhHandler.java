package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

final class BinarySwitchKwhHandler extends TaskStep {

    final GenericBinarySwitch owner;

    BinarySwitchKwhHandler(GenericBinarySwitch parent, String name) {
        super(name);
        owner = parent;
    }

    /**
     * After the kWh reading the chain goes on to the watts only when the meter has a W scale.
     */
    @Override
    public final boolean onFinished(final TaskChain chain) {
        return owner.hasWattMeter;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        owner.powerCommand.requestSensorScaled(MeterUnit.KWh, callback);
    }
}
