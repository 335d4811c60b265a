package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Fails the step right away when the owner is not connected, so the chain never waits on a send
 * that cannot happen.
 */
final class ConditionalResponseTask extends TaskStep {
	final CA9000 owner;

	ConditionalResponseTask(CA9000 owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback)
	{
		if (owner.isQueued()) {
			owner.startAssociationSetup(callback);
		} else {
			callback.finish();
		}
	}
}
