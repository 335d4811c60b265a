/*
 * A task step that branches on the ZW100A's queued state. A queued device starts its association
 * setup with the step's callback; otherwise the step finishes at once.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ZW100AConditionalQuery extends TaskStep
{
    final ZW100A device;

    ZW100AConditionalQuery(final ZW100A theDevice, final String theModName)
    {
        super(theModName);

        device = theDevice;
    }

    @Override public final void execute(final TaskChain theChain
    , final Callback theCallback)
    {
        if (device.isQueued())
        {
            device.startAssociationSetup(theCallback);
        }
        else
        {
            // Not queued: the callback is finished directly and no setup is started.
            theCallback.finish();
        }
    }
}
