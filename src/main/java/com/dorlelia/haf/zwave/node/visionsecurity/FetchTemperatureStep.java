/*
 * Task step that asks the owning ZP3111's sensorReader for a scaled Temperature reading, passing
 * the numeric argument 0 and handing the step's callback to that request.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SensorType;

final class FetchTemperatureStep extends TaskStep {
    final ZP3111 owner;
    FetchTemperatureStep(ZP3111 owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
        owner.sensorReader.requestScaledSensorGet(SensorType.Temperature, 0, callback);
    }
}
