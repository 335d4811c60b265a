/*
 * Chain step that has the channel fetch its device values, passing the chain's callback on, so
 * ending the step is left to fetchDeviceValues.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ChannelPollTask extends TaskStep
{
	final GenericMultiChannel channel;

	ChannelPollTask(GenericMultiChannel channel, String name)
	{
		super(name);

		this.channel = channel;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		channel.fetchDeviceValues(callback);
	}
}
