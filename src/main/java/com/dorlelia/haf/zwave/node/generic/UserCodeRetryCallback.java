/*
 * Continues the per-user read loop. Success and failure both ask the lock for the next index, at
 * progress initialDelay + delayIncrement, passing on the original step callback. For example,
 * index 3 with values 20 and 5 leads to fetchNextUserCode(4, 25.0, ...).
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class UserCodeRetryCallback extends Callback {
	final UserCodeRetryRunnable parent;

	UserCodeRetryCallback(UserCodeRetryRunnable parent, Handler handler, String name) {
		super(handler, name, null);
		this.parent = parent;
	}

	@Override
	public final void onSuccess() {
		GenericDoorLock lock = parent.lock;
		int nextIndex = this.parent.userIndex + 1;
		double nextProgress = this.parent.initialDelay + this.parent.delayIncrement;
		lock.fetchNextUserCode(nextIndex, nextProgress, parent.callback);
	}

	@Override
	public final void onFailure(int failCode) {
		GenericDoorLock lock = parent.lock;
		int nextIndex = this.parent.userIndex + 1;
		double nextProgress = this.parent.initialDelay + this.parent.delayIncrement;
		lock.fetchNextUserCode(nextIndex, nextProgress, parent.callback);
	}
}
