/*
 * Turns electric meter reports from one PowerStrip endpoint into energy and power updates. The
 * constructor installs a ValueReporter on the endpoint's SensorCommand. Both of its report methods
 * route Electric readings by unit: kWh readings pass through a filter that compares each one with
 * the previous reading, and W readings are sent unchanged. Reports from other meter types, and
 * reports in other units, are not dispatched.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.b.capability.EnergyUnit;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.zwave.command2.MeterDirection;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.SensorCommand;
import com.dorlelia.haf.zwave.command2.UtilityType;
import com.dorlelia.haf.zwave.callback.ValueReporter;

import java.util.LinkedList;

/**
 * Reports energy (kWh) and power (W) from one endpoint meter. lastKwh holds the last kWh value
 * read.
 */
final class MeterValueHandler extends BasicCapability {
    /**
     * Starts at 0.0, which reportKwh treats as having no previous reading.
     */
    double lastKwh;
    final PowerStrip strip;
    private SensorCommand meter;

    // Only readings that rise by less than 10 kWh over the last one are passed on
    private void reportKwh(double kwh) {
        // The first reading only sets the baseline and is not sent, because it cannot exceed
        // itself. A reading of exactly 0.0 puts lastKwh back to 0.0, so the next reading becomes a
        // new baseline; for example 5.0, then 0.0, then 3.0 dispatches nothing.
        if (this.lastKwh == 0.0d) {
            this.lastKwh = kwh;
        }
        // Example: with lastKwh 5.0, a reading of 7.5 is sent and becomes the new lastKwh.
        // Readings of 5.0, 4.0 or 15.0 are dropped but still become lastKwh.
        if (this.lastKwh != 0.0d && kwh > this.lastKwh && kwh - this.lastKwh < 10.0d) {
            LinkedList props = new LinkedList();
            props.add(new PropertyEntry(EnergyUnit.KWH, Double.valueOf(kwh)));
            dispatch(props);
        }
        this.lastKwh = kwh;
    }

    /**
     * Power readings are sent as they arrive, with no comparison against earlier values, so zero
     * and repeated values are dispatched too.
     */
    private void reportWatts(double watts) {
        LinkedList props = new LinkedList();
        props.add(new PropertyEntry(EnergyUnit.W, Double.valueOf(watts)));
        dispatch(props);
    }

    public MeterValueHandler(PowerStrip powerStrip, SensorCommand sensorCommand) {
        this.strip = powerStrip;
        this.meter = sensorCommand;
        // Both callbacks route readings the same way. The detailed one also receives a delta and a
        // previous value, but these do not affect what is dispatched.
        this.meter.setSensorListener(new ValueReporter() {
            @Override
            public final void reportDetailed(UtilityType type, MeterDirection dir, MeterUnit unit, double value, int delta, double previous) {
                String.format("meter report (%s/%s/%s) delta %d cur %f old %f", new Object[]{type.toString(), dir.toString(), unit.toString(), Integer.valueOf(delta), Double.valueOf(value), Double.valueOf(previous)});
                // The utility type is checked before the unit, so a KWh report from a non-electric
                // meter is dropped.
                if (type != UtilityType.Electric) {
                    new StringBuilder("wrong meter: ").append(type);
                } else if (unit == MeterUnit.KWh) {
                    MeterValueHandler.this.reportKwh(value);
                } else if (unit == MeterUnit.W) {
                    MeterValueHandler.this.reportWatts(value);
                } else {
                    new StringBuilder("invalid scale: ").append(unit);
                }
            }

            @Override
            public final void reportDouble(UtilityType type, MeterDirection dir, MeterUnit unit, double value) {
                String.format("meter report (%s/%s/%s) cur %f", new Object[]{type.toString(), dir.toString(), unit.toString(), Double.valueOf(value)});
                if (type != UtilityType.Electric) {
                    new StringBuilder("wrong meter: ").append(type);
                } else if (unit == MeterUnit.KWh) {
                    MeterValueHandler.this.reportKwh(value);
                } else if (unit == MeterUnit.W) {
                    MeterValueHandler.this.reportWatts(value);
                } else {
                    new StringBuilder("invalid scale: ").append(unit);
                }
            }
        });
    }
}
