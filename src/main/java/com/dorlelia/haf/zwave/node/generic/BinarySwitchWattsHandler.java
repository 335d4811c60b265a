/*
 * Task step that asks the switch's powerCommand for a reading in the W scale and passes it the
 * chain callback.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

final class BinarySwitchWattsHandler extends TaskStep {

    final GenericBinarySwitch owner;

    BinarySwitchWattsHandler(GenericBinarySwitch parent, String name) {
        super(name);
        owner = parent;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        // powerCommand is not null-checked here, so this step may only run on a switch that has
        // one.
        owner.powerCommand.requestSensorScaled(MeterUnit.W, callback);
    }
}
