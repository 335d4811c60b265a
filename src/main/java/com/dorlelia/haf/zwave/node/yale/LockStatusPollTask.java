/*
 * Task step that asks for the lock's door lock mode through codeListener.requestLockStatus in the
 * periodic chain.
 */
package com.dorlelia.haf.zwave.node.yale;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LockStatusPollTask extends TaskStep {
	final YaleLock lock;
	
	LockStatusPollTask(YaleLock l, String name) {
		super(name);
		lock = l;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		lock.codeListener.requestLockStatus(callback);
	} 
}
