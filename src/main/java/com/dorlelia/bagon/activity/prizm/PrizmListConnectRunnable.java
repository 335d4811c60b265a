package com.dorlelia.bagon.activity.prizm;

import com.dorlelia.bagon.service.Task;

/**
 * Connects the selected hub's scene service and then shows its loading state; selectedDevice must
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
		activity.selectedDevice.getSceneService().connect(
				new Task(activity.poller, null));
		PrizmListActivity.showDeviceLoading(activity, activity.selectedDevice);
	}
}
