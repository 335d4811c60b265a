/*
 * Forwards electric meter readings of a MeterSwitchEndpointHandler to a BasicCapability.
 * reportDetailed and reportDouble apply the same rules and ignore their extra arguments. Watt
 * readings are dispatched as they come. kWh readings pass a filter based on owner.kwh, which each
 * kWh reading overwrites. Non-electric types and other units are not dispatched.
 */
package com.dorlelia.haf.zwave.node.generic;

import java.util.LinkedList;

import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.b.capability.EnergyUnit;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.zwave.command2.MeterDirection;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.UtilityType;
import com.dorlelia.haf.zwave.callback.ValueReporter;

final class MeterReportListener extends ValueReporter {

    final MeterSwitchEndpointHandler owner;
    final BasicCapability sink;

    MeterReportListener(MeterSwitchEndpointHandler outer, BasicCapability s) {
        owner = outer;
        sink = s;
    }

    @Override
    public final void reportDetailed(UtilityType type,
            MeterDirection unused1, MeterUnit unit, double value,
            int unused2, double unused3) {
        if (type != UtilityType.Electric) {
            new StringBuilder("wrong meter: ").append(type);

        } else if (unit == MeterUnit.KWh) {
            // The first reading only seeds kwh: with kwh 0 and value 12.5, kwh becomes 12.5, the
            // next test sees no rise, and nothing is dispatched.
            if (owner.kwh == 0) {
                owner.kwh = value;
            }

            // only forward readings that rise by less than 10 kWh
            if (owner.kwh != 0 && value > owner.kwh && value - owner.kwh < 10) {
                // With kwh 12.5, a value of 13.0 is sent (rise 0.5), while 30.0 (rise 17.5), 12.5
                // and 12.0 are not.
                LinkedList<PropertyEntry> state = new LinkedList<PropertyEntry>();
                state.add(new PropertyEntry(EnergyUnit.KWH, value));
                sink.dispatch(state);
            }
            // Stored even when nothing was dispatched, so after a jump to 30.0 the next small rise
            // above 30.0 is sent.
            owner.kwh = value;

        } else if (unit == MeterUnit.W) {
            // Watt readings skip the filter and leave kwh untouched.
            LinkedList<PropertyEntry> state = new LinkedList<PropertyEntry>();
            state.add(new PropertyEntry(EnergyUnit.W, value));
            sink.dispatch(state);

        } else {
            new StringBuilder("invalid scale: ").append(unit);
        }
    }

    @Override
    public final void reportDouble(UtilityType type,
            MeterDirection unused, MeterUnit unit, double value) {
        if (type != UtilityType.Electric) {
            new StringBuilder("wrong meter: ").append(type);

        } else if (unit == MeterUnit.KWh) {

            // Same seeding as in reportDetailed; a genuine reading of 0 keeps kwh at 0, so the
            // next reading seeds it again.
            if (owner.kwh == 0) {
                owner.kwh = value;
            }

            // only forward readings that rise by less than 10 kWh
            if (owner.kwh != 0 && value > owner.kwh && value - owner.kwh < 10) {
                LinkedList<PropertyEntry> state = new LinkedList<PropertyEntry>();
                state.add(new PropertyEntry(EnergyUnit.KWH, value));
                sink.dispatch(state);
            }
            // Overwritten after every kWh reading, whether or not it was dispatched.
            owner.kwh = value;

        } else if (unit == MeterUnit.W) {
            LinkedList<PropertyEntry> state = new LinkedList<PropertyEntry>();
            state.add(new PropertyEntry(EnergyUnit.W, value));
            sink.dispatch(state);

        } else {
            new StringBuilder("invalid scale: ").append(unit);
        }
    }
}
