/*
 * A task step that asks the ZW100A's batteryHandler for a scaled sensor reading of type
 * SensorType.Luminance, with 0x01 as the second argument.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SensorType;

final class ZW100ALuminanceQuery extends TaskStep
{
    final ZW100A device;

    ZW100ALuminanceQuery(final ZW100A theDevice, final String theModName)
    {
        super(theModName);

        device = theDevice;
    }

    @Override public final void execute(final TaskChain theChain
    , final Callback theCallback)
    {
        // The humidity, temperature and ultraviolet steps pass 0x00 in this position; this step
        // passes 0x01.
        device.batteryHandler.requestScaledSensorGet(
                SensorType.Luminance
                , 0x01
                , theCallback);
    }
}
