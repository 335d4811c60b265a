/*
 * A task step that writes one configuration parameter to a DoorWindow: the BASIC_REPORT_VAL code
 * from DoorWindowParam with a single zero byte, sent through the device's association object.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorWindowBasicReportSet extends TaskStep
{
    final DoorWindow device;

    DoorWindowBasicReportSet(final DoorWindow theDevice, final String theModName)
    {
        super(theModName);

        device = theDevice;
    }

    @Override public final void execute(final TaskChain theChain
    , final Callback theCallback)
    {
        // A new one-byte array is built on each execution, and the callback is handed straight on.
        device.association.sendParam(
                DoorWindowParam.BASIC_REPORT_VAL.code
                , new byte[] { 0 }
                , theCallback);
    }
}
