package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Task step that runs requestSlotStatus only when the lock has a schedule command class and more
 * than one anytime or scheduled code; otherwise it finishes at once.
 */
final class SyncUserCodes extends TaskStep
{		
	final GenericDoorLock lock;

	SyncUserCodes(GenericDoorLock lock, String name)
	{
		super(name);

		this.lock = lock;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		if ((lock.scheduleCc != null) &&
			((GenericDoorLock.anytimeCodeCount(lock) > 1) || (GenericDoorLock.scheduledCodeCount(lock) > 1)))
		{
			lock.scheduleCc.requestSlotStatus(callback);
		}
		else 
		{
			callback.finish();
		}
	}
}
