/*
 * A task-chain step that sends a wake-up-no-more message through the owner's sensorDevice, passing
 * the step's callback on; ZoneRefreshTask does the same.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ZoneQueryTask extends TaskStep {
	final CA9000 owner;

	ZoneQueryTask(CA9000 owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback)
	{
		this.owner.sensorDevice.sendWakeUpNoMore(callback);
	}
}
