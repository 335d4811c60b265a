/*
 * Posted by schedule to retry the action once its timeout elapses.
 */
package com.dorlelia.haf.zwave;

final class RetryTrigger implements Runnable
{
	final RetryableAction task;
	
	RetryTrigger(RetryableAction task)
	{
		this.task = task;
	}
	
	public final void run()
	{
		task.attemptAgain();
	}
}
