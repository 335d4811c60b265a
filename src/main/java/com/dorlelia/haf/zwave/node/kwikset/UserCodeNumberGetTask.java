/*
 * A fetch step that asks the deadbolt's userCodeClient for the number of user codes, passing the
 * step's callback on.
 */
package com.dorlelia.haf.zwave.node.kwikset;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UserCodeNumberGetTask extends TaskStep {
	final KwiksetDeadbolt deadbolt;

	UserCodeNumberGetTask(KwiksetDeadbolt deadbolt, String name)
	{
		super(name);
		this.deadbolt = deadbolt;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback)
	{
	       // Finishes the step when there is no user code handler, instead of throwing.
	       if(deadbolt.userCodeClient!=null)
           {
               deadbolt.userCodeClient.requestUserCodeCount(callback);
           }
           else
           {
               callback.finish();
           }
	}

	 @Override
	 public final boolean canRetry(TaskChain chain, int status)
	  {
	    // Returns true for any status, so this step never refuses a retry.
	    return true;
	  }
}
