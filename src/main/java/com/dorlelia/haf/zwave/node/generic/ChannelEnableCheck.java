package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Task step that starts association setup only when the channel is queued, otherwise finishing at
 * once.
 */
final class ChannelEnableCheck extends TaskStep
{
	final GenericMultiChannel channel;

	ChannelEnableCheck(GenericMultiChannel channel, String name)
	{
		super(name);

		this.channel = channel;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		if (channel.isQueued())
			channel.startAssociationSetup(callback);
		else
			callback.finish();
	}
}
