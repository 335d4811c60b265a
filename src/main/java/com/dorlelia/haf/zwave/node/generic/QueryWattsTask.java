/*
 * Chain step that asks the meter's power command class for a reading in the W scale and passes the
 * chain's callback on.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

final class QueryWattsTask extends TaskStep
{
	final GenericMeter meter;
	
	QueryWattsTask(GenericMeter meter, String name)
	{
		super(name);

		this.meter = meter;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{				
		meter.powerCc.requestSensorScaled(MeterUnit.W, callback);
	}
}
