/*
 * Setup step that starts reading user codes from index 1 with progress 10.0. It fails with 3600000
 * when the count is 0 or below, and passes when there is no handler. It reports progress 40 first,
 * and on failure it resets the request without retrying.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UserCodeQueryTask extends TaskStep {
	final GenericDoorLock lock;

	UserCodeQueryTask(GenericDoorLock lock, String desc) {
		super(desc);
		this.lock = lock;
	}

	@Override
	public final void execute(TaskChain chain, Callback task) {
		if (lock.userCodeCc != null) {
			if (lock.userCodeCount <= 0) {
				task.fail(60 * 60 * 1000);
			} else {
				lock.fetchNextUserCode(1, 10.0, task);
			}
		} else {
			task.finish();
		}
	}

	@Override
	public final boolean canRun(TaskChain chain) {
		lock.reportProgress(40.0);
		return super.canRun(chain);
	}

	@Override
	public final boolean canRetry(TaskChain chain, int result) {
		lock.resetUserCodeRequest();
		return false;
	}
}
