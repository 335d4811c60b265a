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
     * Skipped unless the owner has a meter, which it has only with a kWh scale.
     */
    @Override
    public final boolean canRun(final TaskChain chain) {
        return owner.powerCommand != null;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        owner.powerCommand.requestSensorScaled(MeterUnit.KWh, callback);
    }
}
