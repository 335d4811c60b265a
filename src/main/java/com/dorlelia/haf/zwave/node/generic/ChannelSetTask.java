/*
 * Chain step that writes the channel's wake-up interval, or finishes at once when the channel has
 * no wake-up class.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ChannelSetTask extends TaskStep
{
	final GenericMultiChannel channel;

	ChannelSetTask(GenericMultiChannel channel, String name)
	{
		super(name);

		this.channel = channel;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		// channel.interval is read when the step runs, not when the step is built.
		if (channel.wakeUp != null)
			channel.wakeUp.setWakeUpInterval(channel.interval, callback);
		else 
			callback.finish();
	}
}
