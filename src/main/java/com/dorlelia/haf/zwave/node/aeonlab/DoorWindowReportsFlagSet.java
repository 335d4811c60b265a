/*
 * A task step that sends the REPORTS_FLAG parameter from DoorWindowParam to a DoorWindow through
 * its association object.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorWindowReportsFlagSet extends TaskStep
{
    final DoorWindow device;

    DoorWindowReportsFlagSet(final DoorWindow theDevice, final String theModName)
    {
        super(theModName);

        device = theDevice;
    }

    @Override public final void execute(final TaskChain theChain
    , final Callback theCallback)
    {
        // The value array is empty, so only the parameter number and the callback are passed on.
        device.association.sendParam(
                DoorWindowParam.REPORTS_FLAG.code
                , new byte[] {}
                , theCallback);
    }
}
