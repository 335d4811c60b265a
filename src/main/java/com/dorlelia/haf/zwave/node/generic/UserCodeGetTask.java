/*
 * Setup step that asks the lock's user-code handler for its code count, or finishes at once when
 * the lock has none. It reports progress 10 before running. On failure it resets the user-code
 * request and refuses a retry.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UserCodeGetTask extends TaskStep {
	final GenericDoorLock lock;

	UserCodeGetTask(GenericDoorLock lock, String desc) {
		super(desc);
		this.lock = lock;
	}

	@Override
	public final void execute(TaskChain chain, Callback task) {
		if (lock.userCodeCc != null) {
			lock.userCodeCc.requestUserCodeCount(task);
		} else {
			task.finish();
		}
	}

	@Override
	public final boolean canRun(TaskChain chain) {
		lock.reportProgress(10.0);
		return super.canRun(chain);
	}

	@Override
	public final boolean canRetry(TaskChain chain, int result) {
		lock.resetUserCodeRequest();
		return false;
	}
}
