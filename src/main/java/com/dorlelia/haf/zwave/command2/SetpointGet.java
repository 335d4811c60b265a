/*
 * Builds the three-byte setpoint get request, command 2 of class 67, whose third byte is the code
 * of the SetpointType stored under "type".
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SetpointGet extends WaitReport
{
    final SetpointCommand thermostat;

    SetpointGet(final SetpointCommand thermostat, final Callback callback)
    {
        super(thermostat, callback);
        this.thermostat = thermostat;
    }

    /** {@inheritDoc} */
    @Override
    public final Frame attemptAgain()
    {
        // A missing "type" parameter leaves type null, so reading its code throws.
        final SetpointType type = (SetpointType) getParam("type");
        final Frame req = new Frame(3);
        req.putByte((byte) 67); // command class
        req.putByte((byte) 2); // command
        req.putByte(type.code);
        return req;
    }
}
