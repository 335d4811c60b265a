/*
 * Runnable posted by DelayedQueryCallback that asks the owner's lock for its current mode, using a
 * new callback on the same handler.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;

final class DelayedQueryTask implements Runnable
{
	final DelayedQueryCallback callback;
	
	DelayedQueryTask(DelayedQueryCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		callback.owner.lock.doorLockCc.requestMode(new Callback(callback.getHandler(), "query after set", null));
	}
}
