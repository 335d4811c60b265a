package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.zwave.callback.UpdateListener;

/**
 * Delegates every update notification to the gas lock's handleUpdate.
 */
final class GasLockTrigger implements UpdateListener
{
	final GasLock gasLock;

	GasLockTrigger(final GasLock gasLock)
	{
		this.gasLock = gasLock;
	}

	@Override
	public final void onUpdate()
	{
		gasLock.handleUpdate();
	}
}
