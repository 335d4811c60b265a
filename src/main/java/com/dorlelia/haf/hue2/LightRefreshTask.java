/*
 * Fetches and applies one light's state from the bridge, then finishes the callback even when the
 * fetch or parse throws, so the waiting task still completes.
 */
package com.dorlelia.haf.hue2;

import com.dorlelia.haf.startup.Callback;

final class LightRefreshTask implements Runnable {

	final HueLight light;
	final Callback task;

	LightRefreshTask(HueLight light, Callback task) {
		this.light = light;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			light.applyState(light.bridge.getLight(light.lightId));
		} catch (Exception e) {
			"error : ".concat(e.toString());
		}
		
		task.finish();
	}
}
