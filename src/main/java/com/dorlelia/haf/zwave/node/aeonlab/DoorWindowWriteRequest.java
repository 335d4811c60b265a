/*
 * A task step for a DoorWindow that calls the static DoorWindow.fetchDeviceValues with the stored
 * device and its callback.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorWindowWriteRequest extends TaskStep
{
    final DoorWindow device;

    DoorWindowWriteRequest(final DoorWindow theDevice, final String theModName)
    {
        super(theModName);

        device = theDevice;
    }

    @Override public final void execute(final TaskChain theChain
    , final Callback theCallback)
    {
        // DoorWindowAccessRequest makes the same call.
        DoorWindow.fetchDeviceValues(device, theCallback);
    }
}
