package com.dorlelia.bagon.activity.energy;

/**
 * Told by the energy chart when a touch on it starts or ends, so the screen can hide what the
 * chart's touch readout would cover.
 */
public interface DataRefreshListener {
	void onTouchStateChanged(boolean touched);
}
