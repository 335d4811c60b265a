/*
 * Chain step that clears a slot for the two values in its args and adds to the lock's sync
 * progress.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LockTimerStop extends TaskStep
{
	final GenericDoorLock lock;
	final double step;
	
	LockTimerStop(GenericDoorLock lock, String name, Object[] args, double step)
	{
		super(name, args);

		this.lock = lock;
		this.step = step;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{		
		// Both args must be Integers, or these casts throw ClassCastException.
		int mS = (Integer) getArg(0);
		int sT = (Integer) getArg(1);

		lock.scheduleCc.clearSlot(mS, sT, callback);
	}
	
	@Override
	public boolean canRun(TaskChain chain)
	{	
		// While syncing is set the step is refused and progress stays as it is; otherwise step is
		// added first, so 0.5 plus 0.25 reports 0.75.
		if (lock.syncing)
			return false;
			
		// update progress and execute task:
		lock.progress += step;
		lock.reportProgress(lock.progress);
		return super.canRun(chain);
	}
}
