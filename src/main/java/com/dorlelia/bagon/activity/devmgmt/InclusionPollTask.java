/*
 * Self-rescheduling runnable that keeps the controller in inclusion mode. Each send uses a fresh
 * Task whose outcome nothing watches.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.device2.ZwaveMode;
import com.dorlelia.bagon.service.Task;

// Re-sends the inclusion mode every 10 seconds while a controller is present.
final class InclusionPollTask implements Runnable {

	InclusionPollTask(InclusionActivity activity) {
		this.activity = activity;
	}

	final InclusionActivity activity;

	@Override
	public final void run() {
		// With no controller the runnable returns without reposting, which stops the loop.
		if (activity.zwaveController != null) {
			activity.zwaveController.setZwaveMode(ZwaveMode.INCLUSION, new Task(activity.serviceConnector, null));
			activity.handler.postDelayed(this, 10000L);
		}
	}
}
