package com.dorlelia.bagon.activity.energy;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

/**
 * Result of the total usage fetch: on success the chart and labels are redrawn from the service.
 */
final class EnergyDataCallback extends Task {
	final EnergyActivity activity;

	EnergyDataCallback(EnergyActivity activity, TaskManager taskManager) {
		super(taskManager, null);
		this.activity = activity;
	}

	@Override
	protected final void onComplete() {
		EnergyActivity.updateChart(activity);
	}

	@Override
	protected final void onError(String error) {
		Log.e(activity.logTag, "energy usage error : " + error);
	}
}
