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
     * Skipped unless the owner has a watt meter, so the kWh reading is taken only alongside watts.
     */
    @Override
    public final boolean shouldRun(final TaskChain chain) {
        return owner.hasWattMeter;
    }

    @Override
    public final void run(final TaskChain chain, final Callback callback) {
        owner.powerCommand.getReading(MeterUnit.KWh, callback);
    }
}
