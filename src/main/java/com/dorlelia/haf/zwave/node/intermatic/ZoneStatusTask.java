/*
 * A task-chain step that asks the owner's sensorDevice for a wake-up notification, passing the
 * step's callback on to that request.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ZoneStatusTask extends TaskStep {
	final CA9000 owner;

	ZoneStatusTask(CA9000 owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback)
	{
		this.owner.sensorDevice.requestWakeUpNotification(callback);
	}
}
