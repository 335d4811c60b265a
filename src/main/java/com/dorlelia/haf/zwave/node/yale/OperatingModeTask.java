/*
 * Task step that writes the single byte 0 to the lock's OPERATING_MODE parameter through
 * operatingModeCluster; it is the only step of the interview chain.
 */
package com.dorlelia.haf.zwave.node.yale;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class OperatingModeTask extends TaskStep {
	final YaleLock lock;
	
	OperatingModeTask(YaleLock l, String name) {
		super(name);
		lock = l;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		lock.operatingModeCluster.sendParam(LockParameter.OPERATING_MODE.code, new byte[]{0}, callback);
	} 
}
