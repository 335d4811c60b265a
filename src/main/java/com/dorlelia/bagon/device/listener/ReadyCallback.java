/*
 * A listener that adds a ready hook to the shared start and stop hooks.
 */
package com.dorlelia.bagon.device.listener;

public interface ReadyCallback extends BaseCallback {
	public void onReady();
}
