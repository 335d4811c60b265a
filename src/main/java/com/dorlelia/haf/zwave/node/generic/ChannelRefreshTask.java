/*
 * Chain step that refreshes the channel by fetching its device values, passing the chain's
 * callback on so ending the step is left to that call.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ChannelRefreshTask extends TaskStep
{
	final GenericMultiChannel channel;

	ChannelRefreshTask(GenericMultiChannel channel, String name)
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
