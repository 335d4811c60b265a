/*
 * A task step for a DoorWindowG2 that calls the static DoorWindowG2.fetchDeviceValues with the
 * stored device and its callback.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorWindowG2WriteRequest extends TaskStep
{
    final DoorWindowG2 device;

    DoorWindowG2WriteRequest(final DoorWindowG2 theDevice, final String theModName)
    {
        super(theModName);

        device = theDevice;
    }

    @Override public final void execute(final TaskChain theChain
    , final Callback theCallback)
    {
        // This is the same call DoorWindowG2AccessRequest makes, so the two steps behave alike.
        DoorWindowG2.fetchDeviceValues(device, theCallback);
    }
}
