package com.dorlelia.bagon.activity.prizm;

import com.dorlelia.bagon.service.Task;

/**
 * Loads the selected hub's scenes and then shows its loading state; selectedDevice must
 * be set before this runs.
 */
final class PrizmListConnectRunnable
		implements
			Runnable {
	final PrizmListActivity activity;

	PrizmListConnectRunnable(PrizmListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.selectedDevice.getSceneService().fetchScenes(
				new Task(activity.poller, null));
		activity.openDeviceHome(activity.selectedDevice);
	}
}
