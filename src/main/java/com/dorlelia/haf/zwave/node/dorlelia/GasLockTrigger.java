package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.zwave.callback.UpdateListener;

/**
 * Marks the gas lock asleep on every update notification, as BaseNode does.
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
		gasLock.markAsleep();
	}
}
