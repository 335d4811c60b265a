/*
 * Chain step that fetches the channel's endpoints again, starting from a fresh copy of
 * channel.endpoints.
 */
package com.dorlelia.haf.zwave.node.generic;

import java.util.LinkedList;
import java.util.List;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ChannelCopyTask extends TaskStep
{
	final GenericMultiChannel channel;

	ChannelCopyTask(GenericMultiChannel channel, String name)
	{
		super(name);

		this.channel = channel;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		// The copy gives fetchEndpoints a list of its own, so nothing it does to that list changes
		// channel.endpoints.
		List<Integer> list = new LinkedList<Integer>(channel.endpoints);
		channel.fetchEndpoints(list, callback);
	}
}
