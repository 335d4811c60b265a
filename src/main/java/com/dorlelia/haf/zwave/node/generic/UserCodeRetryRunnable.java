package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

/**
 * Reads one user code. initialDelay and delayIncrement are progress values passed back to
 * fetchNextUserCode, not times.
 */
final class UserCodeRetryRunnable implements Runnable {
	final int userIndex;
	final GenericDoorLock lock;
	final double delayIncrement;
	final double initialDelay;
	final Callback callback;

	UserCodeRetryRunnable(GenericDoorLock lock, int userIndex, double delay, double increment, Callback task) {
		this.lock = lock;
		this.userIndex = userIndex;
		this.initialDelay = delay;
		this.delayIncrement = increment;
		this.callback = task;
	}

	@Override
	public final void run() {
		lock.userCodeCc.requestUserCode(this.userIndex, new UserCodeRetryCallback(this, new Handler(), "userCode get"));
	}
}
