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
		// Reads how many user slots the lock has, which UserCodeQueryTask later relies on through
		// userCodeCount; without a user code handler the step passes.
		if (lock.userCodeCc != null) {
			lock.userCodeCc.requestUsersNumber(task);
		} else {
			task.succeed();
		}
	}

	@Override
	public final boolean begin(TaskChain chain) {
		GenericDoorLock.updateProgress(lock, 10.0);
		return super.begin(chain);
	}

	@Override
	public final boolean onFailed(TaskChain chain, int result) {
		GenericDoorLock.handleSetupFailure(lock);
		return false;
	}
}
