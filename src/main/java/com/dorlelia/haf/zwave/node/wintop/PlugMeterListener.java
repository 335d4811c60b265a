/*
 * Turns meter reports from the energy plug into capability updates on the owner's reportSink. Both
 * report methods follow the same rules: reports from non-electric meters are dropped, watt
 * readings are forwarded unchanged, and kWh readings go through a filter that treats the owner's
 * lastKwh as the previous value. Readings in any other unit are not dispatched.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.b.capability.EnergyUnit;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.zwave.command2.MeterDirection;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.UtilityType;
import com.dorlelia.haf.zwave.callback.ValueReporter;

import java.util.LinkedList;
import java.util.List;

final class PlugMeterListener extends ValueReporter {
	final PlugEnergySwitch owner;
	
	PlugMeterListener(PlugEnergySwitch owner) {
		this.owner = owner;
	}
	
	@Override
	public final void reportDetailed(UtilityType type, MeterDirection direction, MeterUnit unit, double value, int scale, double prevVal) {
		String.format("meter report (%s/%s/%s) delta %d cur %f old %f", type.toString(), direction.toString(), unit.toString(), scale, value, prevVal);
		
		List <PropertyEntry> capabilityValues;
		// Returns before lastKwh is touched, so a non-electric report never moves the kWh
		// baseline.
		if (type != UtilityType.Electric) {
			new StringBuilder("wrong meter: ").append(type);
			return;
		}
		if (unit == MeterUnit.KWh) {
			// The first kWh reading only sets the baseline and is never forwarded, because after
			// this assignment value equals lastKwh. Example: lastKwh 0.0 and value 5.2 stores 5.2
			// and dispatches nothing; a following 5.5 passes because 0.3 is below 10.
			if (this.owner.lastKwh == 0.0) {
				this.owner.lastKwh = value;
			}

			// only forward increasing readings that did not jump implausibly far
			if (this.owner.lastKwh != 0.0 && value > this.owner.lastKwh && value - this.owner.lastKwh < 10) {
				capabilityValues = new LinkedList <PropertyEntry>();
				capabilityValues.add(new PropertyEntry(EnergyUnit.KWH, value));
				this.owner.reportSink.dispatch(capabilityValues);				
			}
			// The baseline moves even when a reading was withheld. After 5.5, a jump to 16.0 is
			// withheld, but a following 16.2 is forwarded; a reading of 0.0 puts the filter back
			// into its first-reading state.
			this.owner.lastKwh = value;
		} else if (unit == MeterUnit.W) {
			capabilityValues = new LinkedList <PropertyEntry>();
			capabilityValues.add(new PropertyEntry(EnergyUnit.W, value));
			this.owner.reportSink.dispatch(capabilityValues);				
		} else {
			new StringBuilder("invalid scale: ").append(unit);			
		}
	}

	@Override
	public final void reportDouble(UtilityType type, MeterDirection direction, MeterUnit unit, double value) {
		String.format("meter report (%s/%s/%s) cur %f", type.toString(), direction.toString(), unit.toString(), value);
		
		List <PropertyEntry> capabilityValues;
		if (type != UtilityType.Electric) {
			new StringBuilder("wrong meter: ").append(type);
			return;
		}
		
		// Same kWh filter as reportDetailed, using the same shared lastKwh, so reports from either
		// method move one baseline.
		if (unit == MeterUnit.KWh) {
			if (this.owner.lastKwh == 0.0) {
				this.owner.lastKwh = value;
			}

			// only forward increasing readings that did not jump implausibly far
			if (this.owner.lastKwh != 0.0 && value > this.owner.lastKwh && value - this.owner.lastKwh < 10) {
				capabilityValues = new LinkedList <PropertyEntry>();
				capabilityValues.add(new PropertyEntry(EnergyUnit.KWH, value));
				this.owner.reportSink.dispatch(capabilityValues);				
			}
			this.owner.lastKwh = value;
		} else if (unit == MeterUnit.W) {
			capabilityValues = new LinkedList <PropertyEntry>();
			capabilityValues.add(new PropertyEntry(EnergyUnit.W, value));
			this.owner.reportSink.dispatch(capabilityValues);				
		} else {
			new StringBuilder("invalid scale: ").append(unit);			
		}
	}
}
