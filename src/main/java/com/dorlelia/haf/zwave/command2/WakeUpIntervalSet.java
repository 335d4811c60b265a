/*
 * Builds the six-byte interval set frame: class, command 4, the interval from setWakeUpInterval as
 * three bytes with the most significant first, then a fixed 0x01 byte.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class WakeUpIntervalSet extends WaitCommand
{
    final WakeUpCommandHandler handler;

    WakeUpIntervalSet(final WakeUpCommandHandler handler, final Callback callback)
    {
        super(handler, callback);
        this.handler = handler;
    }

    /** {@inheritDoc} */
    @Override
    public final Frame attemptAgain()
    {
        final int interval = (Integer) getParam("interval");
        final Frame req = new Frame(6);
        req.putByte((byte) -124); // command class
        req.putByte((byte) 4); // command
        // 3600 is 0x000E10 and is sent as 0x00 0x0E 0x10; bits above the low 24 are lost.
        req.putByte((byte) (interval >> 16));
        req.putByte((byte) ((interval >> 8) & 0xFF));
        req.putByte((byte) (interval & 0xFF));
        req.putByte((byte) 0x01);
        return req;
    }
}
