package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Task step that starts association setup only when the sensor is queued, otherwise finishing at
 * once.
 */
final class BinarySensorCheckTask extends TaskStep
{
	final GenericBinarySensor sensor;

	BinarySensorCheckTask(GenericBinarySensor sensor, String name)
	{
		super(name);

		this.sensor = sensor;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		if (sensor.isQueued())
			sensor.startAssociationSetup(callback);
		else
			callback.finish();
	}
}
