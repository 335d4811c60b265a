/*
 * Chain step that fetches the endpoints named in a list that is given when the step is built.
 */
package com.dorlelia.haf.zwave.node.generic;

import java.util.List;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ChannelListTask extends TaskStep
{
	final GenericMultiChannel channel;
	final List list;
	
	ChannelListTask(GenericMultiChannel channel, String name, List list)
	{
		super(name);

		this.channel = channel;
		this.list = list;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		// The same list object is handed over on every run, with no copy made first.
		channel.fetchEndpoints(list, callback);
	}
}
