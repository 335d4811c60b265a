/*
 * Builds a two-byte request, command 4 of class 67, with no parameters. The SetpointCommand it
 * holds goes to the superclass and is not read when the frame is built.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SetpointCapabilityGet extends WaitReport
{
    final SetpointCommand thermostat;

    SetpointCapabilityGet(final SetpointCommand thermostat, final Callback callback)
    {
        super(thermostat, callback);
        this.thermostat = thermostat;
    }

    /** {@inheritDoc} */
    @Override
    public final Frame attemptAgain()
    {
        final Frame req = new Frame(2);
        req.putByte((byte) 67); // command class
        req.putByte((byte) 4); // command
        return req;
    }
}
