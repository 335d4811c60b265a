/*
 * A listener that adds a completion hook to the shared start and stop hooks.
 */
package com.dorlelia.bagon.device.listener;

public interface CompletionCallback extends BaseCallback {
	void onCompleted();
}
