/*
 * A listener that adds a finished hook to the shared start and stop hooks.
 */
package com.dorlelia.bagon.device.listener;

public interface FinishCallback extends BaseCallback {
	void onFinished();
}
