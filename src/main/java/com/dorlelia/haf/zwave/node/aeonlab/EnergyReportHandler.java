/*
 * Turns meter readings into property updates for an EnergyReportSink. Both report methods filter
 * the same way: readings that are not electric, and units other than kWh or W, are dropped. Watt
 * readings are dispatched as they arrive. Kilowatt-hour readings go through a filter that keeps
 * the previous value between calls.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.b.capability.EnergyUnit;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.zwave.command2.MeterDirection;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.UtilityType;
import com.dorlelia.haf.zwave.callback.ValueReporter;

import java.util.LinkedList;
import java.util.List;

final class EnergyReportHandler extends ValueReporter{
	
	final HomeEnergyMeterG2 meter;
	private final EnergyReportSink sink;
	/**
	 * Holds the last kWh value seen; zero means there is no baseline yet, so a reading of 0 clears
	 * it.
	 */
	private double lastKwh;
	
	
	public EnergyReportHandler(HomeEnergyMeterG2 meter, EnergyReportSink sink) {
		this.meter = meter;
		this.sink = sink;
		this.lastKwh = 0;
	}

	@Override
	public final void reportDouble(UtilityType meterType, MeterDirection usageType, MeterUnit unit, double value) {
		if (meterType != UtilityType.Electric){
			new StringBuilder().append("wrong meter: ").append(meterType);
			return;
		}
		if (unit == MeterUnit.KWh){
			accumulateKwh(value);
		} else if (unit == MeterUnit.W){
			reportWatts(value);
		} else {
			new StringBuilder().append("invalid scale: ").append(unit);
			return;
		}
	}

	/**
	 * The precision and delta values are ignored, so a detailed report is handled exactly like
	 * reportDouble.
	 */
	@Override
	public final void reportDetailed(UtilityType meterType, MeterDirection usageType, MeterUnit unit, double value,
			int precision, double delta) {
		if (meterType != UtilityType.Electric){
			new StringBuilder().append("wrong meter: ").append(meterType);
			return;
		}
		if (unit == MeterUnit.KWh){
			accumulateKwh(value);
		} else if (unit == MeterUnit.W){
			reportWatts(value);
		} else {
			new StringBuilder().append("invalid scale: ").append(unit);
			return;
		}		
	}
	
	// The first reading only sets the baseline; decreases and jumps of 10 kWh or more are not reported.
	private void accumulateKwh(double value){
		if (lastKwh == 0 ){
			lastKwh = value;
		}
		// With lastKwh at 100, a reading of 104.5 is dispatched. Readings of 99 or 112 are not
		// dispatched, but they still become the new lastKwh, so the next reading is compared with
		// them.
		if (lastKwh != 0 && value > lastKwh && value - lastKwh < 10){
			List<PropertyEntry> props = new LinkedList<PropertyEntry>();
			props.add(new PropertyEntry(EnergyUnit.KWH, value));
			sink.dispatch(props);
		}
		lastKwh = value;
	}
	
	private void reportWatts(double value){
		List<PropertyEntry> props = new LinkedList<PropertyEntry>();
		props.add(new PropertyEntry(EnergyUnit.W, value));
		sink.dispatch(props);
	}

}
