/*
 * Task step that requests slot status from the lock's scheduleClient; it is the last step of
 * YaleLock.fetch.
 */
package com.dorlelia.haf.zwave.node.yale;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UserCodeFetchTask extends TaskStep {
	final YaleLock lock;
	
	UserCodeFetchTask(YaleLock l, String name) {
		super(name);
		lock = l;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		lock.scheduleClient.requestSlotStatus(callback);
	} 
}
