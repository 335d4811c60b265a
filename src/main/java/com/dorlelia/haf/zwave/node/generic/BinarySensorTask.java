package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Chain step that hands the callback to the fetchValues of the given sensor.
 */
final class BinarySensorTask extends TaskStep {

    final GenericBinarySensor sensor;

    BinarySensorTask(GenericBinarySensor outer, String name) {
        super(name);
        sensor = outer;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        sensor.fetchValues(callback);
    }
}
