/*
 * Callback that, after a successful set, schedules a new mode query on its own handler five
 * seconds later.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class DelayedQueryCallback extends Callback
{
	final DoorLockCallbacks owner;
	
	DelayedQueryCallback(DoorLockCallbacks owner, Handler handler, String name)
	{
		super(handler, name, null);
		
		this.owner = owner;
	}
	
	@Override
	public void onSuccess()
	{
		Handler handler = getHandler();

		// With no handler there is nothing to post to, so no follow-up query happens.
		if (handler != null)
		{
			handler.postDelayed(new DelayedQueryTask(this), 5000);
		}
	}
}
