/*
 * A task-chain step that asks the owner's configDevice for a binary sensor reading, passing the
 * step's callback straight on to that request.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ScheduleFetchTask extends TaskStep {
	final CA9000 owner;

	ScheduleFetchTask(CA9000 owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback)
	{
		this.owner.configDevice.requestBinarySensorGet(callback);
	}
}
