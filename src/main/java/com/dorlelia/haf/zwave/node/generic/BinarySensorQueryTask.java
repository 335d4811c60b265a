/*
 * Startup step for a binary sensor: when the sensor has an alarm handler it sends wake-up-no-more
 * through it and hands over the callback, so the step ends when that send reports back.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BinarySensorQueryTask extends TaskStep {
    final GenericBinarySensor sensor;
    BinarySensorQueryTask(GenericBinarySensor sensor, String tag) { super(tag); this.sensor = sensor; }
    @Override
    public final void execute(TaskChain parent, Callback callback) {
        if (sensor.alarmHandler != null) {
            sensor.alarmHandler.sendWakeUpNoMore(callback);
        } else {
            // Without an alarm handler there is nothing to send, so finishing here lets the chain
            // move on.
            callback.finish();
        }
    }
}
