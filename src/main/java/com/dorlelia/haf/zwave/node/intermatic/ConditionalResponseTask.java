package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Runs the owner's association setup when one is queued; otherwise finishes the step right away,
 * so the chain goes on to let the node sleep.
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
