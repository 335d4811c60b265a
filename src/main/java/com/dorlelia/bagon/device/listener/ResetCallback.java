/*
 * A listener that adds a reset hook to the shared start and stop hooks.
 */
package com.dorlelia.bagon.device.listener;

public interface ResetCallback extends BaseCallback {
	void onReset();
}
