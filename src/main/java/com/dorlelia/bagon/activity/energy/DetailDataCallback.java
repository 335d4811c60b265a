package com.dorlelia.bagon.activity.energy;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

/**
 * Result of the per-device usage fetch: on success the list and the chart are rebuilt.
 */
final class DetailDataCallback extends Task {
	final EnergyDetailActivity activity;

	DetailDataCallback(EnergyDetailActivity activity, TaskManager taskManager) {
		super(taskManager, null);
		this.activity = activity;
	}

	@Override
	protected final void onComplete() {
		activity.dataLoaded = true;
		EnergyDetailActivity.updateChart(activity);
	}

	@Override
	protected final void onError(String error) {
		Log.e(activity.logTag, "device usage error : " + error);
	}
}
