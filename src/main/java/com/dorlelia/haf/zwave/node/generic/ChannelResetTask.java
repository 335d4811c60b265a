/*
 * Chain step that sends a wake-up-no-more through the channel's wake-up class; there is no null
 * check, so channel.wakeUp must be set before this runs.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ChannelResetTask extends TaskStep
{
	final GenericMultiChannel channel;

	ChannelResetTask(GenericMultiChannel channel, String name)
	{
		super(name);

		this.channel = channel;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		channel.wakeUp.sendWakeUpNoMore(callback);
	}
}
