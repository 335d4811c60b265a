/*
 * A task step that calls requestWakeUpNotification on the ZW100A's notificationHandler object when
 * executed, passing its callback on.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ZW100ACommandC extends TaskStep
{
    final ZW100A device;

    ZW100ACommandC(final ZW100A theDevice, final String theModName)
    {
        super(theModName);

        device = theDevice;
    }

    @Override public final void execute(final TaskChain theChain
    , final Callback theCallback)
    {
        // Only the callback reaches the call; the chain is not touched.
        device.notificationHandler.requestWakeUpNotification(theCallback);
    }
}
