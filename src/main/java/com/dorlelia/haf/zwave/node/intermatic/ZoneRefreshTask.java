/*
 * A task-chain step that sends a wake-up-no-more message through the owner's sensorDevice, passing
 * the step's callback on; ZoneQueryTask does the same.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ZoneRefreshTask extends TaskStep {
	final CA9000 owner;

	ZoneRefreshTask(CA9000 timer, String name) {
		super(name);
		owner = timer;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback)
	{
		owner.sensorDevice.sendWakeUpNoMore(callback);
	}
}
