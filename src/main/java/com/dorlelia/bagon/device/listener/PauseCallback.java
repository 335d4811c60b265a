/*
 * A listener whose only added method is onSettingsUpdated, besides start and stop.
 */
package com.dorlelia.bagon.device.listener;

public interface PauseCallback extends BaseCallback {
	void onSettingsUpdated();
}
