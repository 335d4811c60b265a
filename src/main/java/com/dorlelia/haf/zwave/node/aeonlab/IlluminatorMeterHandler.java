/*
 * Receives meter reports for the illuminator and routes them by unit. KWh values go to
 * SmartIlluminator.reportEnergy and W values to SmartIlluminator.reportPower. The two report
 * methods apply the same routing. The detailed form ignores direction, rate type and the previous
 * value. A report whose utility type is not Electric, or whose unit is neither KWh nor W, is
 * dropped without any state change.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.zwave.command2.MeterDirection;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.UtilityType;
import com.dorlelia.haf.zwave.callback.ValueReporter;

final class IlluminatorMeterHandler extends ValueReporter {
    final SmartIlluminator illuminator;

    IlluminatorMeterHandler(SmartIlluminator illuminator) {
        this.illuminator = illuminator;
    }

    @Override
    public final void reportDetailed(UtilityType type, MeterDirection direct, MeterUnit unit, double val, int rateType, double previous) {
        // The utility type is checked before the unit. A non-electric report returns here,
        // whatever its unit.
        if (type != UtilityType.Electric) {
            // unknown report
            new StringBuilder().append("wrong meter: ").append(type);
            return;
        }
        // Only the current value val is forwarded. The rateType and previous arguments are not
        // used.
        if (unit == MeterUnit.KWh) {
            SmartIlluminator.reportEnergy(illuminator, val);
        } else if (unit == MeterUnit.W) {
            SmartIlluminator.reportPower(illuminator, val);
        } else {
            // unknown report
            new StringBuilder().append("invalid scale: ").append(unit);
            return;
        }
    }

    @Override
    public final void reportDouble(UtilityType type, MeterDirection direct, MeterUnit unit, double val) {
        // The utility type and unit checks here match reportDetailed, so both report forms reach
        // the same SmartIlluminator statics.
        if (type != UtilityType.Electric) {
            // unknown report
            new StringBuilder().append("wrong meter: ").append(type);
            return;
        }
        if (unit == MeterUnit.KWh) {
            SmartIlluminator.reportEnergy(illuminator, val);
        } else if (unit == MeterUnit.W) {
            SmartIlluminator.reportPower(illuminator, val);
        } else {
            // unknown report
            new StringBuilder().append("invalid scale: ").append(unit);
            return;
        }
    }
}
