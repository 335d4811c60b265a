/*
 * Task step for a generic binary sensor that requests a wake-up notification through alarmHandler,
 * but only when the primary or secondary capability is above 1.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BinarySensorMultiHandler extends TaskStep {

    final GenericBinarySensor sensor;

    BinarySensorMultiHandler(GenericBinarySensor parent, String name) {
        super(name);
        sensor = parent;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        // If both capabilities are 1 or below (for example 1 and 0), or there is no alarmHandler,
        // the request is skipped and the step finishes.
        if (sensor.alarmHandler != null && (sensor.primaryCapability > 1 || sensor.secondaryCapability > 1)) {
            sensor.alarmHandler.requestWakeUpNotification(callback);
        } else {
            callback.finish();
        }
    }
}
