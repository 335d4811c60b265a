/*
 * A listener that adds a suspend hook to the shared start and stop hooks.
 */
package com.dorlelia.bagon.device.listener;

public interface SuspendCallback extends BaseCallback {
	void onSuspend();
}
