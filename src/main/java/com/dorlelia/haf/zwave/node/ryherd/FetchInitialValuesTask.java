/*
 * A task step that starts a nested chain reading the motion, luminance and temperature sensors and
 * then the battery, in that order. It hands the outer step's callback to the nested chain, and
 * onInterview runs this step after the wake interval has been set.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FetchInitialValuesTask extends TaskStep {
    final Hsm100 device;

    FetchInitialValuesTask(Hsm100 hsm100, String desc) {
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
