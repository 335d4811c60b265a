package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

/**
 * Task step that asks the meter for its energy reading in kWh.
 */
final class QueryKwhTask extends TaskStep
{
	final GenericMeter meter;

	QueryKwhTask(GenericMeter meter, String name)
	{
		super(name);

		this.meter = meter;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		meter.powerCc.requestSensorScaled(MeterUnit.KWh, callback);
	}
	
	@Override
	public boolean onFinished(TaskChain chain)
	{
		// After the kWh reading the chain goes on to the watts only when the meter has a W scale.
		return meter.supportsWatts;
	}
}
