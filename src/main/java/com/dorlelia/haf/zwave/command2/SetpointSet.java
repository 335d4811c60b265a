/*
 * Builds the setpoint set frame from the stored type, scale and value parameters. When the
 * thermostat has no stored value, the value is sent as a four-byte number at two decimal places in
 * the requested scale. Otherwise it is converted to the thermostat's stored scale and encoded with
 * the stored precision, scale and size, all packed into one header byte.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SetpointSet extends WaitCommand
{
    final SetpointCommand thermostat;

    SetpointSet(final SetpointCommand thermostat, final Callback callback)
    {
        super(thermostat, callback);
        this.thermostat = thermostat;
    }

    /** {@inheritDoc} */
    @Override
    public final Frame attemptAgain()
    {
        // The three parameters must be set as SetpointType, Integer and Double; a missing scale or
        // value throws on unboxing.
        final SetpointType type = (SetpointType) getParam("type");
        final int scale = (Integer) getParam("scale");
        double value = (Double) getParam("value");

        int number, precision;
        byte shifter;

        // Example: 21.5 becomes 2150, and with scale 1 the header is 0x40 | 0x08 | 4 = 0x4C, where
        // 0x40 places precision 2 in bits 5 to 7.
        if (!thermostat.hasValue)
        {
            number = (int) Math.round(value * 100.0);
            shifter = (byte) (0x40 | ((scale & 3) << 3) | 4 /* number size */);
            precision = 4;
        }
        else
        {
            // With a stored scale of 0 the value goes through (v - 32) * 5 / 9, so 71.6 becomes
            // 22.0; otherwise through v * 9 / 5 + 32, so 22.0 becomes 71.6.
            if (scale != thermostat.scale)
            {
                if (thermostat.scale == 0) // target in F
                {
                    value = ((value - 32.0) * 5.0) / 9.0;
                }
                else // target in C
                {
                    value = ((value * 9.0) / 5.0) + 32.0;
                }
            }
            // Scales by the stored precision, e.g. 21.5 at precision 1 becomes 215; the result
            // is rounded to the nearest whole number.
            number = (int) Math.round(value * Math.pow(10.0, thermostat.precision));
            // Bits 5 to 7 hold the precision, bits 3 and 4 the scale and bits 0 to 2 the size;
            // precision 1, scale 0 and size 2 give 0x22.
            shifter = (byte) ((thermostat.precision << 5) | (thermostat.scale << 3) | thermostat.size);
            precision = thermostat.size;
        }

        // Eight bytes fit the largest case: two header bytes, the type, the header byte and a
        // four-byte number.
        final Frame req = new Frame(8);
        req.putByte((byte) 67); // command class
        req.putByte((byte) 1); // command
        req.putByte(type.code);
        req.putByte(shifter);
        // The number takes as many bytes as the size says, and narrower sizes keep only the low
        // bits, so 300 at size 1 is sent as 44. A size other than 1, 2 or 4 writes no value bytes.
        switch (precision)
        {
        case 4:
            req.putInt(number);
            break;
        case 2:
            req.putShort((short) number);
            break;
        case 1:
            req.putByte((byte) number);
            break;
        }
        return req;
    }
}
