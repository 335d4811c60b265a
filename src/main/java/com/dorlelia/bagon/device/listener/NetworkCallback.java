/*
 * A listener that adds a network-changed hook to the shared start and stop hooks.
 */
package com.dorlelia.bagon.device.listener;

public interface NetworkCallback extends BaseCallback {
	void onNetworkChanged();
}
