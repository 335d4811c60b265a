/*
 * A listener that adds a data-loaded hook to the shared start and stop hooks.
 */
package com.dorlelia.bagon.device.listener;

public interface DataLoadCallback extends BaseCallback {
	void onDataLoaded();
}
