/*
 * Startup step that delegates to the binary sensor's fetchValues and passes its callback, so the
 * fetch decides when the step completes.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BinarySensorRefreshHandler extends TaskStep {
    final GenericBinarySensor sensor;

    BinarySensorRefreshHandler(GenericBinarySensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        this.sensor.fetchValues(callback);
    }
}
