/*
 * Runs a finished action's callback, onTimeout if aborted else onComplete, then unregisters it.
 */
package com.dorlelia.haf.zwave;

final class CompletionTask implements Runnable
{
	final RetryableAction task;
	
	CompletionTask(RetryableAction task)
	{
		this.task = task;
	}

	public final void run()
	{
		if (task.aborted)
		{
			task.onTimeout();
		}
		else
		{
			task.onComplete();
		}
		task.unregister();
	}
}
