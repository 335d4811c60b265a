package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.device2.ZwaveMode;
import com.dorlelia.bagon.service.Task;

// Re-sends the reset mode every 10 seconds while a controller is present.
final class ExclusionResetTask implements Runnable {
	ExclusionResetTask(ExclusionActivity activity) {
		this.activity = activity;
	}

	final ExclusionActivity activity;

	@Override
	public final void run() {
		// Stops rescheduling once the controller is null, ending the loop.
		if (activity.zwaveController != null) {
			activity.zwaveController.setZwaveMode(ZwaveMode.RESET, new Task(activity.taskManager, null));
			// 10000 ms matches the 10 second interval; each run posts the next.
			activity.handler.postDelayed(this, 10000L);
		}
	}
}
