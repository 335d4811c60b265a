package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Task step that sends a battery get when the channel has a battery, otherwise finishing at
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
