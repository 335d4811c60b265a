/*
 * A fetch step that asks the door lock handler for its mode through userCodeReporter.queryLock,
 * passing the step's callback on; setCallback must have run first.
 */
package com.dorlelia.haf.zwave.node.kwikset;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LockModeGetTask extends TaskStep {
	final KwiksetDeadbolt deadbolt;

	LockModeGetTask(KwiksetDeadbolt deadbolt, String name)
	{
		super(name);
		this.deadbolt = deadbolt;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback)
    {
        deadbolt.userCodeReporter.queryLock(callback);
    }
}
