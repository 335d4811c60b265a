/*
 * Turns meter reports from one endpoint into kWh or W property updates on its MeterBinding. Both
 * report methods route by scale the same way and ignore direction. They drop reports from
 * non-electric meters and from other scales, and the detailed variant also ignores precision and
 * deltaTime. kWh readings pass a filter against the previous reading, while watt readings are
 * dispatched as they arrive.
 */
package com.dorlelia.haf.zwave.node.zipato;

import com.dorlelia.haf.b.capability.EnergyUnit;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.zwave.callback.ValueReporter;
import com.dorlelia.haf.zwave.command2.MeterDirection;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.UtilityType;

import java.util.LinkedList;

final class MeterReportListener extends ValueReporter {
    public MeterReportListener(MicroModuleSwitchDouble owner, MeterBinding meterBinding) {
        super();
        this.owner = owner;
        this.meterBinding = meterBinding;
        lastKwh = 0.0;
    }

    @Override
    public final void reportDouble(UtilityType type, MeterDirection direction, MeterUnit scale, double value) {
        if (type != UtilityType.Electric) {
            new StringBuilder("wrong meter: ").append(type);
            return;
        }
        if (scale == MeterUnit.KWh) {
            onKwhReport(value);
        } else if (scale == MeterUnit.W) {
            onWattsReport(value);
        } else {
            new StringBuilder("invalid scale: ").append(scale);
        }
    }

    @Override
    public final void reportDetailed(UtilityType type, MeterDirection direction, MeterUnit scale, double value, int precision, double deltaTime) {
        if (type != UtilityType.Electric) {
            new StringBuilder("wrong meter: ").append(type);
            return;
        }
        if (scale == MeterUnit.KWh) {
            onKwhReport(value);
        } else if (scale == MeterUnit.W) {
            onWattsReport(value);
        } else {
            new StringBuilder("invalid scale: ").append(scale);
        }
    }

    private void onKwhReport(double value) {
        // Zero means no reading has been seen yet. The first nonzero reading only primes lastKwh:
        // it then equals value, so the check below fails and nothing is dispatched. A reading of
        // exactly 0 leaves lastKwh at 0, so the next report primes again.
        if (lastKwh == 0) {
            lastKwh = value;
        }

        // only accept increasing readings with a plausible step
        if (lastKwh != 0 && value > lastKwh && value - lastKwh < 10) {
            LinkedList<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
            propertyList.add(new PropertyEntry(EnergyUnit.KWH, Double.valueOf(value)));
            meterBinding.dispatch(propertyList);
        }
        // lastKwh always takes the new value, even when the reading was rejected. After 12.0, a
        // reading of 25.0 (a step of 13) is dropped but becomes the base, so 25.5 is accepted
        // next; a drop to 11.0 likewise becomes the new base.
        lastKwh = value;
    }

    private void onWattsReport(double value) {
        LinkedList<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
        propertyList.add(new PropertyEntry(EnergyUnit.W, Double.valueOf(value)));
        meterBinding.dispatch(propertyList);
    }

    final private MeterBinding meterBinding;
    private double lastKwh;
    final MicroModuleSwitchDouble owner;
}
