/*
 * A listener that adds a state-changed hook to the shared start and stop hooks.
 */
package com.dorlelia.bagon.device.listener;

public interface StateCallback extends BaseCallback {
	void onStateChanged();
}
