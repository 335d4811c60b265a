/*
 * Task-chain step that sends a battery get through the gas lock's sensorCc, handing the step's
 * callback to that request.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ValveCloseTask extends TaskStep
{
	final GasLock gasLock;

	ValveCloseTask(final GasLock gasLock, final String tag)
	{
		super(tag);
		this.gasLock = gasLock;
	}

	@Override
	public final void execute(final TaskChain c, final Callback callback)
	{
		gasLock.sensorCc.sendBatteryGet(callback);
	}
}
