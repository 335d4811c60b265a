/*
 * Chain step that passes the chain's callback to an EndpointHandler's queryState, leaving the end
 * of the step to that handler.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DelegateTask extends TaskStep
{
	final GenericMultiChannel channel;
	final EndpointHandler delegate;

	DelegateTask(GenericMultiChannel channel, String name, EndpointHandler delegate)
	{
		super(name);

		this.channel = channel;
		this.delegate = delegate;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		delegate.queryState(callback);
	}
}
