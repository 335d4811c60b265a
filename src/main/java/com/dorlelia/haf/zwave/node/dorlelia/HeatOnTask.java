/*
 * Task-chain step that asks the gas lock's batteryCc for the supported events of the Heat
 * notification type, handing the step's callback to that request.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.NotificationType;

final class HeatOnTask extends TaskStep
{
	final GasLock gasLock;

	HeatOnTask(final GasLock gasLock, final String tag)
	{
		super(tag);
		this.gasLock = gasLock;
	}

	@Override
	public final void execute(final TaskChain c, final Callback callback)
	{
		gasLock.batteryCc.requestSupportedEvents(NotificationType.Heat, callback);
	}
}
