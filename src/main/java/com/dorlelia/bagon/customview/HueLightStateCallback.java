package com.dorlelia.bagon.customview;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

/**
 * Result of a colour/level request of the Hue light view; on error the view refreshes so it shows
 * the light's real state.
 */
final class HueLightStateCallback extends Task {
	final HueLightView owner;

	HueLightStateCallback(HueLightView owner, TaskManager service) {
		super(service, null);
		this.owner = owner;
	}

	@Override
	public final void onError(String errorMessage) {
		Log.e("bagon HueLightView", "setColorState error : " + errorMessage);
		owner.requestDelayedRefresh();
	}
}
