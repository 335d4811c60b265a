/*
 * Chain step that sends a wake-up-no-more through the channel's wake-up class, or finishes the
 * step at once when the channel has none.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ChannelActionTask extends TaskStep
{
	final GenericMultiChannel channel;

	ChannelActionTask(GenericMultiChannel channel, String name)
	{
		super(name);

		this.channel = channel;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		if (channel.wakeUp != null)
			channel.wakeUp.sendWakeUpNoMore(callback);
		else 
			callback.finish();
	}
}
