/*
 * Receives meter reports for a binary switch and passes electric readings to the owner: kWh to
 * reportKwh and W to reportWatts. The detailed and plain report paths filter in the same way; the
 * detailed path ignores rateType and deltatime.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.zwave.command2.MeterDirection;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.UtilityType;
import com.dorlelia.haf.zwave.callback.ValueReporter;

final class MeterListener extends ValueReporter {

    final GenericBinarySwitch owner;

    MeterListener(final GenericBinarySwitch parent) {
        owner = parent;
    }

    @Override
    public final void reportDetailed(final UtilityType utility,
            final MeterDirection direction, final MeterUnit scale,
            final double value, final int rateType, final double deltatime) {
        // Readings from non-electric meters, and electric readings in any other scale, reach
        // neither owner method.
        if (utility != UtilityType.Electric) {
            new StringBuilder("wrong meter: ").append(utility);
        } else if (scale == MeterUnit.KWh) {
            owner.reportKwh(value);
        } else if (scale == MeterUnit.W) {
            owner.reportWatts(value);
        } else {
            new StringBuilder("invalid scale: ").append(scale);
        }
    }

    @Override
    public final void reportDouble(final UtilityType utility,
            final MeterDirection direction, final MeterUnit scale,
            final double value) {
        // direction is not read on either path, so readings in every direction are handled alike.
        if (utility != UtilityType.Electric) {
            new StringBuilder("wrong meter: ").append(utility);
        } else if (scale == MeterUnit.KWh) {
            owner.reportKwh(value);
        } else if (scale == MeterUnit.W) {
            owner.reportWatts(value);
        } else {
            new StringBuilder("invalid scale: ").append(scale);
        }
    }
}
