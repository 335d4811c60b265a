/*
 * A task step that writes the single byte 0 to the illuminator's POWER_OR_VOLT parameter, using
 * the code from SmartIlluminatorParam, through switchHandler.sendParam. The chain callback is
 * passed on unchanged.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class IlluminatorPowerOrVoltAction extends TaskStep {
    final SmartIlluminator illuminator;

    IlluminatorPowerOrVoltAction(SmartIlluminator illuminator, String name) {
        super(name);
        this.illuminator = illuminator;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        illuminator.switchHandler.sendParam(SmartIlluminatorParam.POWER_OR_VOLT.code, new byte[] { 0 }, callback);
    }
}
