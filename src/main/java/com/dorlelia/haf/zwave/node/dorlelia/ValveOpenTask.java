/*
 * Task-chain step that writes a four-byte value to parameter 1 through the gas lock's timeoutCc,
 * handing the step's callback to that request.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ValveOpenTask extends TaskStep
{
	final GasLock gasLock;

	ValveOpenTask(final GasLock gasLock, final String tag)
	{
		super(tag);
		this.gasLock = gasLock;
	}

	@Override
	public final void execute(final TaskChain c, final Callback callback)
	{
		// parameter 1 = 0x00000960
		gasLock.timeoutCc.sendParam((byte) 1, new byte[] { 0, 0, 9, 96 }, callback);
	}
}
