/*
 * Task-chain step that requests a binary switch get from the gas lock's valveCc, handing the
 * step's callback to that request.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ValveStatusTask extends TaskStep
{
	final GasLock gasLock;

	ValveStatusTask(final GasLock gasLock, final String tag)
	{
		super(tag);
		this.gasLock = gasLock;
	}

	@Override
	public final void execute(final TaskChain c, final Callback callback)
	{
		gasLock.valveCc.requestBinarySwitchGet(callback);
	}
}
