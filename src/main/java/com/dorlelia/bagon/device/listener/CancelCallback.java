/*
 * A listener that adds a cancellation hook to the shared start and stop hooks.
 */
package com.dorlelia.bagon.device.listener;

public interface CancelCallback extends BaseCallback {
	void onCancelled();
}
