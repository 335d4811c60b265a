/*
 * Runs a request on the owner's handler with a timeout and a bounded number of attempts, then
 * reports one outcome and leaves the owner's queues. run marks the action running and calls
 * onExecute. The caller then calls schedule to arm a retry after timeout milliseconds, or resume
 * to retry at once, and either one posts completion if finish came meanwhile. finish and abort
 * cancel pending retries, and completion, abort and retry exhaustion all end in unregister, which
 * lets the owner start its next action.
 */
package com.dorlelia.haf.zwave;

import android.os.SystemClock;

import java.util.HashMap;

public class RetryableAction implements Runnable
{
	final CommandQueue owner;
	private HashMap params;
	
	private int timeout;
	private int retryLimit;
	private boolean finished;
	boolean aborted;
	
	private boolean running;
	private int attempts;
	
	public RetryableAction(CommandQueue owner)
	{
		this.owner = owner;
		this.timeout = 3000;
		this.retryLimit = 3;
		this.finished = false;
		this.running = false;
		this.aborted = false;
		// attempts counts runs from 1: with retryLimit 3 the action runs at 1, 2 and 3, and the
		// third attemptAgain raises it to 4, which exceeds the limit and times out.
		this.attempts = 1;
		this.params = new HashMap();
	}
	
	public final RetryableAction setTimeout(int timeout)
	{
		this.timeout = timeout;
		return this;
	}
	
	public final RetryableAction setRetryLimit(int limit)
	{
		this.retryLimit = limit;
		return this;
	}

	public final void setParam(String key, Object value)
	{
		params.put(key, value);
	}
	
	public final Object getParam(String key)
	{
		if (params.containsKey(key))
		{
			return params.get(key);
		}
		else
		{
			return null;
		}
	}
	
	protected void onStart()
	{
		// Do nothing.
	}
	
	protected void onExecute()
	{
		// Extend this class to activate the action.
	}
	
	protected void onTimeout()
	{
		// Callback after retry limit is reached or the action is aborted.
	}
	
	protected void onComplete()
	{
		// Callback after pending request ends.
	}

	public final void schedule()
	{
		running = false;
		
		if (!finished)
		{
			// Drops any retry trigger already posted with this action as token, so at most one is
			// pending.
			owner.handler.removeCallbacksAndMessages(this);
			
			if (timeout > 0)
			{
				owner.handler.postAtTime(new RetryTrigger(this), this, SystemClock.uptimeMillis() + timeout);
			}
		}
		
		if (finished)
		{
			postCompletion();
		}
	}

	public final void resume()
	{
		running = false;
		
		if (finished)
		{
			postCompletion();
		}
		else
		{
			owner.handler.removeCallbacksAndMessages(this);
			attemptAgain();
		}
	}
	
	void attemptAgain()
	{
		if (!finished && !running)
		{
			attempts++;
			if (attempts > retryLimit)
			{
				finished = true;
				onTimeout();
				unregister();
			}
			else
			{
				run();
			}
		}
	}
	
	private void postCompletion()
	{
		owner.handler.post(new CompletionTask(this));
	}
	
	public final void finish()
	{
		owner.handler.removeCallbacksAndMessages(this);
		finished = true;
		
		// While onExecute is running, completion is left to the next schedule or resume.
		if (!running)
		{
			postCompletion();
		}
	}
	
	public final void abort()
	{
		aborted = true;
		finish();
	}
	
	void unregister()
	{
		if (owner.activeBlocking == this)
		{
			owner.clearActiveBlocking();
		}
		else if (owner.activeNonBlocking == this)
		{
			owner.clearActiveNonBlocking();
		}
		else if (!owner.blockingQueue.removeFirstOccurrence(this))
		{
			owner.nonBlockingQueue.removeFirstOccurrence(this);
		}
		
		owner.scheduleNext();
	}
	
	public final void enqueue()
	{
		owner.enqueueBlocking(this);
	}
	
	public final void dequeue()
	{
		owner.enqueueNonBlocking(this);
	}

	public void run()
	{
		if (attempts == 1)
		{
			onStart();
		}
		
		running = true;
		onExecute();
	}
}
