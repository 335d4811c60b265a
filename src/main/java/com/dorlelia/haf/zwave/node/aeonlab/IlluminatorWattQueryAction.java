/*
 * A task step that asks the illuminator's energyMeter for a reading scaled in W. The chain
 * callback is passed through unchanged. Replies in W reach SmartIlluminator.reportPower through
 * IlluminatorMeterHandler.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

final class IlluminatorWattQueryAction extends TaskStep {
    final SmartIlluminator illuminator;

    IlluminatorWattQueryAction(SmartIlluminator illuminator, String name) {
        super(name);
        this.illuminator = illuminator;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        illuminator.energyMeter.requestSensorScaled(MeterUnit.W, callback);
    }
}
