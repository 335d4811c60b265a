/*
 * A task step that calls sendWakeUpNoMore on the ZW100A's notificationHandler object, passing its
 * callback on.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ZW100ACommandB extends TaskStep
{
    final ZW100A device;

    ZW100ACommandB(final ZW100A theDevice, final String theModName)
    {
        super(theModName);

        device = theDevice;
    }

    @Override public final void execute(final TaskChain theChain
    , final Callback theCallback)
    {
        // ZW100AReportRequest makes the same call.
        device.notificationHandler.sendWakeUpNoMore(theCallback);
    }
}
