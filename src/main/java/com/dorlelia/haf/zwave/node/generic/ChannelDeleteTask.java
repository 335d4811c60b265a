/*
 * Chain step that asks for the wake-up intervals only when the channel needs them, and otherwise
 * finishes.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ChannelDeleteTask extends TaskStep
{
	final GenericMultiChannel channel;

	ChannelDeleteTask(GenericMultiChannel channel, String name)
	{
		super(name);

		this.channel = channel;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		// This needs a wake-up class and either value above 1: wakeValue 1 with wakeSize 1
		// finishes at once, while wakeValue 2 sends the request.
		if ((channel.wakeUp != null) &&	((channel.wakeValue > 1) || (channel.wakeSize > 1)))
		{
			channel.wakeUp.requestWakeUpIntervals(callback);
		}
		else callback.finish();
	}
}
