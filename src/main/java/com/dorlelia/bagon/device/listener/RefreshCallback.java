/*
 * A listener with separate hooks for a successful refresh and a failed one.
 */
package com.dorlelia.bagon.device.listener;

public interface RefreshCallback extends BaseCallback {
	void onRefreshed();
	void onRefreshFailed();
}
