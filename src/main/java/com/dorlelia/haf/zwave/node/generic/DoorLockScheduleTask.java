package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorLockScheduleTask extends TaskStep {
	final GenericDoorLock lock;

	DoorLockScheduleTask(GenericDoorLock lock, String desc) {
		super(desc);
		this.lock = lock;
	}

	@Override
	public final void execute(TaskChain chain, Callback task) {
		// A lock without a schedule handler passes this step at once. Any failure ends setup
		// through resetUserCodeRequest; returning false appears to mean the chain does not go on.
		if (lock.scheduleCc != null) {
			lock.scheduleCc.requestCapabilities(task);
		} else {
			task.finish();
		}
	}

	@Override
	public final boolean canRun(TaskChain chain) {
		lock.reportProgress(50.0);
		return super.canRun(chain);
	}

	@Override
	public final boolean canRetry(TaskChain chain, int result) {
		lock.resetUserCodeRequest();
		return false;
	}
}
