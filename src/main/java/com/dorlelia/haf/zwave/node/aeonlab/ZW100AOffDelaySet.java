/*
 * A task step that writes the OFF_DELAY parameter from ZW100AParam to a ZW100A, with the two-byte
 * value 0x00, 0x2C, through its basicHandler object.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ZW100AOffDelaySet extends TaskStep
{
    final ZW100A device;

    ZW100AOffDelaySet(final ZW100A theDevice, final String theModName)
    {
        super(theModName);

        device = theDevice;
    }

    @Override public final void execute(final TaskChain theChain
    , final Callback theCallback)
    {
        // A new two-byte array is built on each execution, and the callback is passed straight on.
        device.basicHandler.sendParam(
                ZW100AParam.OFF_DELAY.code
                , new byte[] { 0x00, 0x2C }
                , theCallback);
    }
}
