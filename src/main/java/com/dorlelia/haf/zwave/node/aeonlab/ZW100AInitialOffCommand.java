/*
 * Runnable that builds a one-entry property list, pairing OperationOnly.OPER with OnOffState.OFF,
 * and dispatches it through the ZW100A's motionValues.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import java.util.LinkedList;

import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;

final class ZW100AInitialOffCommand implements Runnable
{
    final ZW100A device;

    ZW100AInitialOffCommand(final ZW100A theDevice)
    {
        device = theDevice;
    }

    @Override public final void run()
    {
        // A new list is built on each run, so every dispatch receives its own list rather than a
        // shared one.
        final LinkedList<PropertyEntry> properties =
                new LinkedList<PropertyEntry>();
        properties.add(new PropertyEntry(
                OperationOnly.OPER
                , OnOffState.OFF));
        device.motionValues.dispatch(properties);
    }
}
