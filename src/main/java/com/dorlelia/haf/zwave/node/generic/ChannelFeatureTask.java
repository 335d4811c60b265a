package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Task step that runs the feature query when a feature handler exists, otherwise finishing at
 * once.
 */
final class ChannelFeatureTask extends TaskStep
{
	final GenericMultiChannel channel;

	ChannelFeatureTask(GenericMultiChannel channel, String name)
	{
		super(name);

		this.channel = channel;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		if (channel.battery != null)
			channel.battery.sendBatteryGet(callback);
		else
			callback.finish();
	}
}
