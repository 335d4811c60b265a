/*
 * Meter listener that passes electric readings on to a GenericMeter: kWh values are reported as
 * energy and W values as power. Both report methods route readings the same way, and neither one
 * uses the direction, precision or previous value.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.zwave.command2.MeterDirection;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.UtilityType;
import com.dorlelia.haf.zwave.callback.ValueReporter;

final class ElectricMeterListener extends ValueReporter
{
	final GenericMeter meter;
	
	ElectricMeterListener(GenericMeter meter)
	{
		super();
		this.meter = meter;
	}
	
	@Override
	public void reportDouble(UtilityType meterType, MeterDirection direction, MeterUnit scale, double value)
	{
		// Readings from other meter types, and readings in scales other than KWh and W, never
		// reach the meter.
		if (meterType == UtilityType.Electric)
		{						
			if (scale == MeterUnit.KWh)
			{
				meter.reportEnergy(value);	
			}
			else if (scale == MeterUnit.W)
			{
				meter.reportPower(value);
			}
			else 
			{
				new StringBuilder("invalid scale: ").append(scale);
			}
		}
		else
		{ 
			new StringBuilder("wrong meter: ").append(meterType);
		}
	}
	
	@Override
	public void reportDetailed(UtilityType meterType, MeterDirection direction, MeterUnit scale, double value, int precision, double prev)
	{
		if (meterType == UtilityType.Electric)
		{						
			if ((scale == MeterUnit.KWh))
			{
				meter.reportEnergy(value);	
			}
			else if ((scale == MeterUnit.W))
			{
				meter.reportPower(value);
			}
			else 
			{
				new StringBuilder("invalid scale: ").append(scale);
			}
		}
		else 
		{
			new StringBuilder("wrong meter: ").append(meterType);
		}
	}
}
