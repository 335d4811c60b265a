/*
 * A task step that starts a nested chain reading the motion, luminance and temperature sensors and
 * then the battery, in that order. The nested chain receives the outer step's callback, and
 * Hsm100.onTick runs this step on each wake-up.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FetchDeviceValuesTask extends TaskStep {
    final Hsm100 device;

    FetchDeviceValuesTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        new TaskChain("HSM100 fetch devices", callback)
                .add(new MotionTask(device, "motion sensor"))
                .add(new LuminanceTask(device, "luminance sensor"))
                .add(new TemperatureTask(device, "temperature sensor"))
                .add(new BatteryTask(device, "battery")).start();
    }
}
