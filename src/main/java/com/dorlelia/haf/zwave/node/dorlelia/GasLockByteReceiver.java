/*
 * Forwards each single-byte event to the gas lock's device callback as its battery level, passing
 * the signed byte unchanged.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.zwave.callback.ByteEventListener;

final class GasLockByteReceiver implements ByteEventListener
{
	final GasLock gasLock;

	GasLockByteReceiver(final GasLock gasLock)
	{
		this.gasLock = gasLock;
	}

	@Override
	public final void onByteEvent(final byte n)
	{
		gasLock.getCallback().setBatteryLevel(n);
	}
}
