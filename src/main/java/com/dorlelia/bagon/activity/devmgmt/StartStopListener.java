package com.dorlelia.bagon.activity.devmgmt;

/**
 * Receives requests to start and to stop.
 */
public interface StartStopListener {
	void onStart2();
	void onStop2();
}
