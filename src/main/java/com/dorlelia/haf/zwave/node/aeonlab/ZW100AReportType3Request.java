/*
 * A task step that sends the REPORT_TYPE_3 parameter from ZW100AParam to a ZW100A through its
 * basicHandler object.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ZW100AReportType3Request extends TaskStep
{
    final ZW100A device;

    ZW100AReportType3Request(final ZW100A theDevice, final String theModName)
    {
        super(theModName);

        device = theDevice;
    }

    @Override public final void execute(final TaskChain theChain
    , final Callback theCallback)
    {
        // The value array is empty, so only the parameter number goes out.
        device.basicHandler.sendParam(ZW100AParam.REPORT_TYPE_3.code, new byte[] {}, theCallback);
    }
}
