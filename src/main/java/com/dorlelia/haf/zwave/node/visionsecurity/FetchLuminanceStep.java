/*
 * Task step that asks the owning ZP3111's sensorReader for a scaled Luminance reading, passing the
 * numeric argument 1 and handing the step's callback to that request.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SensorType;

final class FetchLuminanceStep extends TaskStep {
    final ZP3111 owner;
    FetchLuminanceStep(ZP3111 owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
        owner.sensorReader.requestScaledSensorGet(SensorType.Luminance, 1, callback);
    }
}
