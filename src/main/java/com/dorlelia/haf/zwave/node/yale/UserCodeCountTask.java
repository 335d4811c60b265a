/*
 * Task step that asks the lock's user code handler how many codes it holds, or finishes at once
 * when that handler is absent.
 */
package com.dorlelia.haf.zwave.node.yale;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UserCodeCountTask extends TaskStep {
	final YaleLock lock;
	
	UserCodeCountTask(YaleLock l, String name) {
		super(name);
		lock = l;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
        // Without the handler the step completes instead of stalling, so later fetch steps still
        // run.
        if (lock.userCodeClient != null) {
        	lock.userCodeClient.requestUserCodeCount(callback);
        } else {
        	callback.finish();
        }
	}

	@Override
	public final boolean canRetry(TaskChain taskChain, int nTries) {
		return true;
	} 
}
