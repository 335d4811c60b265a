/*
 * Task-chain step that requests a humidity reading from the owning ZP3111 through its sensor
 * reader.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SensorType;

/**
* Reads the humidity sensor value.
 */
final class HumidityQueryCallback extends TaskStep {

    final ZP3111 owner;

    HumidityQueryCallback(ZP3111 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Each run requests only the humidity sensor type, with the same fixed arguments.
        // Completion follows the request through the step's callback.
        owner.sensorReader.requestScaledSensorGet(SensorType.Humidity, 0, callback);
    }
}
