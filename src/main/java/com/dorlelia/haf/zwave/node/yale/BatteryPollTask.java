/*
 * Task step that requests the lock's battery level from batteryCluster in the periodic chain
 * started by onStart.
 */
package com.dorlelia.haf.zwave.node.yale;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BatteryPollTask extends TaskStep {
	final YaleLock lock;
	
	BatteryPollTask(YaleLock l, String name) {
		super(name);
		lock = l;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		lock.batteryCluster.sendBatteryGet(callback);
	} 
}
