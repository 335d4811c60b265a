/*
 * A task step that calls requestWakeUpNotification on the DoorWindow's batteryReport object when
 * executed, passing its callback on.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorWindowMeterQuery extends TaskStep
{
    final DoorWindow device;

    DoorWindowMeterQuery(final DoorWindow theDevice, final String theModName)
    {
        super(theModName);

        device = theDevice;
    }

    @Override public final void execute(final TaskChain theChain
    , final Callback theCallback)
    {
        // Only the callback reaches the call; the chain is not touched.
        device.batteryReport.requestWakeUpNotification(theCallback);
    }
}
