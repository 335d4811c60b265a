/*
 * A task step that sets the DoorWindow's wake-up interval from its wakeInterval field, through its
 * batteryReport object.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorWindowParamQuery extends TaskStep
{
    final DoorWindow device;

    DoorWindowParamQuery(final DoorWindow theDevice, final String theModName)
    {
        super(theModName);

        device = theDevice;
    }

    @Override public final void execute(final TaskChain theChain
    , final Callback theCallback)
    {
        // The field is read when the step executes, so a change made before then is the one sent.
        device.batteryReport.setWakeUpInterval(device.wakeInterval, theCallback);
    }
}
