/*
 * Task step for a generic binary sensor that sends sendBatteryGet through tamperHandler when the
 * sensor has one.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BinarySensorHandler extends TaskStep {

    final GenericBinarySensor sensor;

    BinarySensorHandler(GenericBinarySensor parent, String name) {
        super(name);
        sensor = parent;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        if (sensor.tamperHandler != null) {
            sensor.tamperHandler.sendBatteryGet(callback);
        } else {
            callback.finish();
        }
    }
}
